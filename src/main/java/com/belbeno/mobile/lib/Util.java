package com.belbeno.mobile.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: the web service's URLs (project, city and content language),
 * downloads into app storage, distances, connection and Play services checks, analytics.
 */
public class Util {
	private static final double RAIO_TERRA = 6371000; // metros
	private String server;

	public Util(String server) {
		this.server = server;
	}

	/**
	 * True when Play services are missing; the error dialog is then shown and the caller stops.
	 */
	public static boolean VerificaPlayServices(Activity activity, Context cont) {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(cont);
		if (status != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.getErrorDialog(status, activity, 0).show();
			return true;
		}
		return false;
	}

	/**
	 * The content language: Portuguese on a Portuguese device, English on any other.
	 */
	public static void setLanguage() {
		if (Languages.PORTUGUES_CODE.equals(Locale.getDefault().getLanguage()))
			Locale.setDefault(new Locale(Languages.PORTUGUES_CODE));
		else
			Locale.setDefault(new Locale(Languages.INGLES_CODE));
	}

	public static Intent getDefaultIntent(String titulo, String link) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, titulo);
		intent.putExtra(Intent.EXTRA_TEXT, link);
		return intent;
	}

	public static boolean verificaConexao(Context cont) {
		ConnectivityManager cm = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Fragments call this from their constructors, before they have an activity; a failure is only
	 * printed.
	 */
	public static void Analytics(Activity activity, String trackingId, String tela) {
		try {
			EasyTracker tracker = EasyTracker.getInstance(activity);
			tracker.set(Fields.TRACKING_ID, trackingId);
			tracker.set(Fields.SCREEN_NAME, tela);
			tracker.send(MapBuilder.createAppView().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void EasyTrackerAnalytics(View v, String categoria, String acao, String rotulo, Long valor) {
		try {
			EasyTracker.getInstance(v.getContext()).send(MapBuilder.createEvent(categoria, acao, rotulo, valor).build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String idioma() {
		return "&idioma=" + Locale.getDefault().getLanguage();
	}

	public String getCidadeUrl(int projeto) {
		return server + "/cidades?projeto=" + projeto + idioma();
	}

	public String getCategoriaMobile(int projeto) {
		return server + "/categorias?projeto=" + projeto + idioma();
	}

	public String getPoisUrl(int projeto, int cidade) {
		return server + "/pois?projeto=" + projeto + "&cidade=" + cidade + idioma();
	}

	public String getMediaUrl(int projeto, int cidade) {
		return server + "/medias?projeto=" + projeto + "&cidade=" + cidade + idioma();
	}

	/**
	 * Saves the download in app storage under fileName. The file is written only once the whole
	 * download has arrived, so a failed one keeps the copy saved before.
	 */
	public static void readFileWs(String url, String fileName, Context cont) {
		try {
			InputStream in = new URL(url).openConnection().getInputStream();
			ByteArrayOutputStream dados = new ByteArrayOutputStream();
			copia(in, dados);
			in.close();
			FileOutputStream out = cont.openFileOutput(fileName, Context.MODE_PRIVATE);
			dados.writeTo(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void copia(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int lidos;
		while ((lidos = in.read(buffer)) > 0) {
			out.write(buffer, 0, lidos);
		}
	}

	/**
	 * The checked ids as the filter reads them, e.g. ["3", "7"] gives "3,7".
	 */
	public String arrayToString(List<String> lista) {
		StringBuilder sb = new StringBuilder();
		for (String s : lista) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Great-circle distance; unit "M" gives metres, any other kilometres.
	 */
	public double distance(double lat1, double lng1, double lat2, double lng2, String unidade) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double metros = RAIO_TERRA * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return "M".equals(unidade) ? metros : metros / 1000;
	}

	/**
	 * Metres below 1 km, e.g. "350 metros"; kilometres from there, e.g. "1.2 km".
	 */
	public String distanceString(double distancia, String km, String metros) {
		if (distancia < 1000)
			return Math.round(distancia) + " " + metros;
		return String.format(Locale.US, "%.1f %s", distancia / 1000, km);
	}

	/**
	 * The asset as a file in app storage, copied there the first time.
	 */
	public File getAssetsFile(Context cont, String nome) {
		File file = cont.getFileStreamPath(nome);
		if (!file.exists()) {
			try {
				InputStream in = cont.getAssets().open(nome);
				FileOutputStream out = new FileOutputStream(file);
				copia(in, out);
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	public String getAssetsFilePath(Context cont, String nome) {
		return getAssetsFile(cont, nome).getPath();
	}
}
