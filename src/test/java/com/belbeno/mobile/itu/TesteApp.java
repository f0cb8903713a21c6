package com.belbeno.mobile.itu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.belbeno.mobile.itu.classes.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import servidor.ServidorWs;

/**
 * Starts the app as a user does: the web service stand-in on loopback, then the launcher, whose
 * delayed load is followed to the screen it opens.
 */
public abstract class TesteApp {
	protected ServidorWs servidor;
	protected MyApplication app;

	@Before
	public void sobeServidor() throws Exception {
		servidor = new ServidorWs();
		MyApplication.setServer(servidor.getUrl());
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// the app's statics outlive a test in Robolectric's sandbox
		ListaPontosFragment.tocaAudioPontoSmart = true;
		ListaPontosFragment.num = 3;
		FragmentDescricaoCidade.num = 3;
		MyApplication.setSelectedPoi(0);
	}

	@After
	public void paraServidor() {
		servidor.para();
	}

	/** Launches ActivityOpcao and waits for its load; the intent it started, or null. */
	protected Intent iniciaLauncher() {
		ActivityOpcao.dialog = null;
		while (shadowOf(app).getNextStartedActivity() != null)
			;
		ActivityOpcao opcao = Robolectric.buildActivity(ActivityOpcao.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return espera(opcao);
	}

	/** Idles the main looper until the activity starts another or finishes its load. */
	private static Intent espera(Activity activity) {
		long fim = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < fim) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent proximo = shadowOf(activity).getNextStartedActivity();
			if (proximo != null || (ActivityOpcao.dialog != null && !ActivityOpcao.dialog.isShowing()))
				return proximo;
			dorme(20);
		}
		throw new AssertionError("a tela não terminou de carregar");
	}

	/** Idles the main looper while background tasks run. */
	protected static void roda(long ms) {
		long fim = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			dorme(20);
		} while (System.currentTimeMillis() < fim);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void dorme(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A GPS fix taken depois ms from now, so that the location manager's minimum interval
	 * applies.
	 */
	protected static Location local(double lat, double lng, long depois) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis() + depois);
		l.setElapsedRealtimeNanos((SystemClock.elapsedRealtime() + depois) * 1000000);
		return l;
	}

	/** Starts the app and opens the main screen it goes to. */
	protected MainFragment iniciaApp() {
		Intent principal = iniciaLauncher();
		MainFragment main = Robolectric.buildActivity(MainFragment.class, principal).setup().get();
		roda(100);
		return main;
	}

	/** The activity that activity started last, created and shown. */
	protected static <T extends Activity> T abreProxima(Activity activity, Class<T> classe) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null || !classe.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("não abriu " + classe.getSimpleName() + ": " + intent);
		T tela = Robolectric.buildActivity(classe, intent).setup().get();
		roda(100);
		return tela;
	}

	/** Taps the row of the points list that shows the point. */
	protected static void tocaPonto(Activity main, int poiId) {
		ListView lista = (ListView) main.findViewById(R.id.listaPois);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			if (lista.getAdapter().getItemId(i) == poiId) {
				lista.performItemClick(lista.getChildAt(i), i, poiId);
				roda(100);
				return;
			}
		}
		throw new AssertionError("ponto fora da lista: " + poiId);
	}

	/** Starts the app and opens the detail of a point from the points list, as a user does. */
	protected DetalhePontoActivity abreDetalhe(int poiId) {
		MainFragment main = iniciaApp();
		tocaPonto(main, poiId);
		return abreProxima(main, DetalhePontoActivity.class);
	}
}
