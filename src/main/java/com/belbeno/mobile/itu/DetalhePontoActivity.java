/*
 * Shows the details of one point of interest, picked by the index held in the application's shared
 * observer and looked up in application.filteredPois. refreshDetalhes fills the name, category,
 * distance, image and description, shows each action button only when the poi has that data or a
 * connection exists, and attaches the click handlers. The activity is registered with the shared
 * observer, so every notification re-runs refreshDetalhes through update. Audio runs through
 * LoadingAudio, with toca recording whether the next press plays or stops and the screen
 * orientation locked while playing. The position is read back with setLocation's last-known
 * lookups, because the LocationListener callbacks are empty.
 */
package com.belbeno.mobile.itu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Poi;
import com.belbeno.mobile.lib.TextViewEx;
import com.belbeno.mobile.lib.Util;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.MapsInitializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Observable;
import java.util.Observer;

public class DetalhePontoActivity extends Activity implements Observer,
		LocationListener {
	private ImageView imagePonto;
	private TextView textNome, textCategoria, textDistancia;
	private TextViewEx textDescricao;
	private ImageButton btnSite, btnFone, btnFoto, btnAudio, btnVideo, btnRota,
			btnMapaGoogle, btnShare, btnMapaRealidade;
	/**
	 * Static, so every instance of this activity shares it; onCreate assigns it before anything
	 * here reads it.
	 */
	private static MyApplication application;
	private LocationManager locationManager;
	private MediaPlayer mediaPlayer;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ActionBar actionBar;
	private Poi poi;
	/**
	 * Used as the request code when the augmented reality screen is started for a result.
	 */
	public int dois = 2;
	/**
	 * Last known position, refreshed in onCreate, onRestart and on the route press; null when no
	 * provider has a fix.
	 */
	public Location localAtual;
	private LinearLayout layoutScroll;
	private LinearLayout layout;
	private LinearLayout layoutBotoesPonto;
	private LinearLayout layoutShare;
	/**
	 * True means the next audio press starts playback; it is false once playback was started, and
	 * stopAudio sets it back to true.
	 */
	boolean toca = true;
	private ShareActionProvider mShareActionProvider;
	private AdView adView;

	private Util util = new Util(MyApplication.server);

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		MapsInitializer.initialize(getApplicationContext());
		// Only the system location service is needed here, so the first position is read before
		// super.onCreate and before the layout exists.
		localAtual = setLocation();

		application = (MyApplication) getApplication();
		// A change to the shared observer now calls update and so refreshDetalhes; onDestroy calls
		// deleteObservers, which clears every observer on it, not only this one.
		application.getObserver().addObserver(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Both providers report at most every 15000 ms or every 1 m, but onLocationChanged does
		// nothing, so the position is only read through setLocation; onDestroy removes both
		// requests.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				15000, 1, this);
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 15000, 1, this);

		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_detalhe_ponto);
		// The action bar is used only above Honeycomb (API 11); refreshDetalhes checks actionBar
		// for null because it stays null on older devices.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
			actionBar = getActionBar();
			actionBar.show();
			actionBar.setDisplayHomeAsUpEnabled(true);

			actionBar.setTitle(application.filteredPois.getPoi(
					application.getObserver().getValue()).getName());
		}
		imagePonto = (ImageView) findViewById(R.id.imageViewDetalhePonto);
		textCategoria = (TextView) findViewById(R.id.textViewCategoriaPonto);
		textDistancia = (TextView) findViewById(R.id.textViewDistanciaPonto);
		textDescricao = (TextViewEx) findViewById(R.id.textViewDescricaoPonto);
		btnSite = (ImageButton) findViewById(R.id.imageButtonSite);
		btnFone = (ImageButton) findViewById(R.id.imageButtonFone);
		btnFoto = (ImageButton) findViewById(R.id.imageButtonFoto);
		btnAudio = (ImageButton) findViewById(R.id.imageButtonAudio);
		btnVideo = (ImageButton) findViewById(R.id.imageButtonVideo);
		btnRota = (ImageButton) findViewById(R.id.imageButtonRota);
		btnMapaGoogle = (ImageButton) findViewById(R.id.imageButtomMapaCategoriaGooglePonto);
		btnMapaRealidade = (ImageButton) findViewById(R.id.imageButtomMapaRealidadeCategoriaPonto);
		btnShare = (ImageButton) findViewById(R.id.imageButtonShare);
		layoutShare = (LinearLayout) findViewById(R.id.LinearLayoutShare);
		layoutBotoesPonto = (LinearLayout) findViewById(R.id.linearBotoesPonto);
		layoutScroll = (LinearLayout) findViewById(R.id.total_scroll);

		// An "audio" extra of 1 starts playback at once; toca starts as true, so a new activity
		// takes the play branch.
		if (getIntent().getIntExtra("audio", -1) == 1) {

			if (toca) {
				btnAudio.setImageResource(R.drawable.ic_stop);
				LoadingAudio loadAudio = new LoadingAudio();
				loadAudio.execute(application.filteredPois
						.getPoi(application.getObserver().getValue()).getMedias()
						.getAudio().getSavedUrl(getApplicationContext()));
				toca = false;
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				stopAudio();
			}
		}
		// Must be built before refreshDetalhes, which passes it to every displayImage call; images
		// are cached on disc but not in memory and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		refreshDetalhes();

	}

	@Override
	// EasyTracker
	protected void onStart() {
		super.onStart();

		// Paired with activityStop in onStop so the analytics library sees when this screen is
		// shown.
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_share_close, menu);

		// Above HONEYCOMB_MR2 (API 13) sharing goes through the menu's ShareActionProvider;
		// refreshDetalhes removes the in-layout share button under the same condition, so only one
		// share path is shown.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {

			// Pegar a referência para o item de menu antes da configuração do
			// intent de compartilhamento.
			MenuItem item = menu.findItem(R.id.menu_item_share);
			// Pegar o ShareActionProvider para o item na barra da ação.
			mShareActionProvider = (ShareActionProvider) item
					.getActionProvider();

			/* intent de configuração do provider */
			mShareActionProvider.setShareIntent(Util.getDefaultIntent(MyApplication.getTitulo(),
					MyApplication.getFaceItu()));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success;
		// Both the up arrow and the sair item close this screen; any other item goes to the
		// default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			success = true;
			break;
		case R.id.sair:
			finish();
			success = true;
			break;
		default:
			success = super.onOptionsItemSelected(item);
			break;
		}
		return success;
	}

	public boolean isTablet() {
		// Read from a bool resource, so the value depends on the resource qualifiers picked for
		// the device's configuration.
		return getResources().getBoolean(R.bool.isTablet);
	}

	@SuppressLint("NewApi")
	public void refreshDetalhes() {
		this.poi = application.filteredPois.getPoi(application.getObserver()
				.getValue());

		if (actionBar != null)
			actionBar.setTitle(poi.getName());

		textCategoria.setText(poi.getCategoria().getNome());

		textDistancia.setText(getString(R.string.distance)
				+ application.util.distanceString(poi.getDistance(),
						getString(R.string.km), getString(R.string.metros)));

		btnSite.setVisibility(View.INVISIBLE);
		btnFone.setVisibility(View.INVISIBLE);
		btnVideo.setVisibility(View.INVISIBLE);
		btnFoto.setVisibility(View.INVISIBLE);
		textDescricao.setVisibility(View.INVISIBLE);
		btnAudio.setVisibility(View.INVISIBLE);

		// Names longer than 38 characters shrink the two lines below: a 40-character name gives
		// sizes 15 and 14, a 38-character one keeps 18 and 17.
		if (poi.getName().length() > 38) {
			textCategoria.setTextSize(15);
			textDistancia.setTextSize(14);
		} else {
			textCategoria.setTextSize(18);
			textDistancia.setTextSize(17);
		}

		// Without photos the category icon is shown at 150 by 150; otherwise the first photo is
		// shown with a max height of 250 on phones, or 400 by 600 on tablets.
		if (poi.getMedias().getFotos().size() == 0) {
			imagePonto.getLayoutParams().height = 150;
			imagePonto.getLayoutParams().width = 150;

			imageLoader.displayImage(
					poi.getCategoria().getIcon_path(), imagePonto, options,
					animateFirstListener);

		} else if (!isTablet()) {
			imagePonto.setMaxHeight(250);

			imageLoader.displayImage(
					poi.getMedias().getFotos().get(0)
							.getSavedUrl(getApplication()), imagePonto, options);
		} else {
			imagePonto.setMaxHeight(400);
			imagePonto.setMaxWidth(600);
			imageLoader.displayImage(
					poi.getMedias().getFotos().get(0)
							.getSavedUrl(getApplication()), imagePonto, options);

		}
		if (poi.getDescricao() != null && !poi.getDescricao().equals("")) {
			textDescricao.setVisibility(View.VISIBLE);

			// The HTML is turned into plain text before it reaches TextViewEx.
			textDescricao.setText(Html.fromHtml(poi.getDescricao()).toString(),
					true);
			textDescricao.setMovementMethod(LinkMovementMethod
					.getInstance());

		}
		// "".equals is false for null, so a null url or phone number still shows its button.
		if (!"".equals(poi.getUrl())) {
			btnSite.setVisibility(View.VISIBLE);

		}
		if (!"".equals(poi.getTelefone())) {
			btnFone.setVisibility(View.VISIBLE);
		}
		// Audio, video and photo buttons appear when the file is already saved on the device, or
		// otherwise when Util.verificaConexao reports a connection.
		if (poi.getMedias().getAudio() != null) {
			if (poi.getMedias().getAudio().isExisteArquivo()) {
				btnAudio.setVisibility(View.VISIBLE);
			} else {
				if (Util.verificaConexao(this))
					btnAudio.setVisibility(View.VISIBLE);
			}
		}
		if (poi.getMedias().getVideo() != null) {
			if (poi.getMedias().getVideo().isExisteArquivo()) {
				btnVideo.setVisibility(View.VISIBLE);
			} else {
				if (Util.verificaConexao(this))
					btnVideo.setVisibility(View.VISIBLE);
			}
		}
		if (poi.getMedias().getFotos().size() > 0) {

			if (poi.getMedias().getFotos().get(0).isExisteArquivo()) {
				btnFoto.setVisibility(View.VISIBLE);
			} else {
				if (Util.verificaConexao(this))
					btnFoto.setVisibility(View.VISIBLE);
			}
		}

		// The route button is not reset to INVISIBLE above, so without a connection it keeps
		// whatever visibility the layout gave it.
		if (Util.verificaConexao(this)) {
			btnRota.setVisibility(View.VISIBLE);
		}

		int ot = this.getResources().getConfiguration().orientation;

		// In portrait the whole button row is removed when there is no url, phone, video or photo;
		// audio is not checked. The removal holds for later refreshes, which only change
		// visibility.
		if ("".equals(poi.getUrl()) && "".equals(poi.getTelefone())
				&& poi.getMedias().getVideo() == null
				&& poi.getMedias().getFotos().size() <= 0
				&& ot == Configuration.ORIENTATION_PORTRAIT) {

			layoutBotoesPonto.removeAllViews();

		}

		// Impede que os containers pais interceptem o toque na area rolavel
		layoutScroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().getParent().getParent()
						.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		btnSite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Site: "+poi.getName(), null);
				
				Uri uri = Uri.parse(poi.getUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK opens the browser in its own task, apart from this activity's stack.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(it);

			}
		});

		btnFone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Fone: "+poi.getName(), null);
				
				Uri uri = Uri.parse("tel:" + poi.getTelefone());
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});

		btnVideo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Video: "+poi.getName(), null);
				
				Intent myIntent = new Intent(DetalhePontoActivity.this,
						GalleryVideoActivity.class);

				myIntent.putExtra("url_file", poi.getMedias().getVideo()
						.getSavedUrl(getApplicationContext()));
				startActivity(myIntent);
			}
		});

		btnAudio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Audio: "+poi.getName(), null);
				
				// The first press shows the stop icon and starts loading; the next press, with
				// toca false, stops and unlocks the orientation.
				if (toca) {
					btnAudio.setImageResource(R.drawable.ic_stop);
					LoadingAudio loadAudio = new LoadingAudio();
					loadAudio.execute(poi.getMedias().getAudio()
							.getSavedUrl(getApplicationContext()));
					toca = false;
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					stopAudio();
				}
			}
		});

		btnFoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Foto: "+poi.getName(), null);
				
				// Playback is stopped before leaving so it does not go on behind the next screen.
				stopAudio();
				Intent myIntent = new Intent(DetalhePontoActivity.this,
						ImagePagerActivity.class);

				myIntent.putExtra("poiId", poi.getId());
				startActivity(myIntent);
			}
		});

		btnMapaGoogle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Google: "+poi.getName(), null);
				
				stopAudio();
				Intent myIntent = new Intent(DetalhePontoActivity.this,
						GMapaActivity.class);
				myIntent.putExtra("poiId", poi.getId());
				// The map needs no location of its own; only a route starts from it.
				if (localAtual != null) {
					myIntent.putExtra("lat", localAtual.getLatitude());
					myIntent.putExtra("lng", localAtual.getLongitude());
				}
				myIntent.putExtra("rota", false);
				startActivity(myIntent);
				// This screen closes once the map has started.
				finish();

			}
		});

		btnRota.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The position is refreshed first; if there is still no fix, a dialog offers the
				// location settings and onRestart is called directly to register the updates again
				// and re-read the position.
				localAtual = setLocation();
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Rota: "+poi.getName(), null);
				
				stopAudio();
				if (setLocation() == null) {
					HabilitaLocalizacao();
					onRestart();
				} else {
					btnRota.setEnabled(true);
					Intent myIntent = new Intent(DetalhePontoActivity.this,
							GMapaActivity.class);
					myIntent.putExtra("poiId", poi.getId());
					myIntent.putExtra("lat", localAtual.getLatitude());
					myIntent.putExtra("lng", localAtual.getLongitude());
					// The route case always carries lat and lng, since the null check above
					// passed.
					myIntent.putExtra("rota", true);
					startActivity(myIntent);

					finish();
				}
			}

		});

		btnMapaRealidade.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Realidade: "+poi.getName(), null);
				
				stopAudio();

				LoadingDataMapRealidade load = new LoadingDataMapRealidade();
				load.execute();

			}
		});

		// On these versions the menu's ShareActionProvider shares instead, so the inline button is
		// taken out of the layout; its listener below is still set.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			layoutShare.removeView(btnShare);
			layoutShare.removeAllViews();
		}
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Share: "+poi.getName(), null);
				
				// Shares a fixed page link as plain text through the system chooser, not details
				// of this poi.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"https://www.facebook.com/exemplopagina");
				startActivity(Intent.createChooser(intent, "Compartilhe: "));
			}
		});

	}

	@Override
	public void update(Observable observable, Object data) {
		// The arguments are ignored; refreshDetalhes reads the new index from the observer itself.
		refreshDetalhes();

	}

	@Override
	public void onDestroy() {

		ListaPontosFragment.num = 3;
		application.getObserver().deleteObservers();
		// Releases any player still held, so audio does not outlive the activity.
		killMediaPlayer();
		ListaPontosFragment.tocaAudioPontoSmart = true;
		// Stops both location requests registered in onCreate or onRestart, since the listener is
		// this activity.
		locationManager.removeUpdates(this);
		super.onDestroy();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Registers the same two 15000 ms / 1 m requests as onCreate, which onDestroy later
		// removes.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				15000, 1, this);
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 15000, 1, this);

		localAtual = setLocation();
	}

	/**
	 * Releases any earlier player first so only one plays. prepare() blocks until the source is
	 * ready, which is why this runs from LoadingAudio.doInBackground. A failure is printed and
	 * releases the player.
	 */
	private void playAudio(String url) {
		try {
			killMediaPlayer();
			mediaPlayer = new MediaPlayer();
			// When the track ends, the button returns to play and the orientation is unlocked, as
			// with a manual stop.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					stopAudio();

				}
			});
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();

			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			killMediaPlayer();
		}
	}

	/**
	 * Resets toca and the play icon, stops a playing player, releases it and unlocks the
	 * orientation; any exception is only printed. It is also safe to call when nothing is playing.
	 */
	private void stopAudio() {
		try {
			toca = true;
			btnAudio.setImageResource(R.drawable.ic_sound);
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.stop();
			killMediaPlayer();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no player was created. The field is cleared after release.
	 */
	private void killMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer = null;
		}
	}

	/**
	 * Shows a progress dialog on the UI thread, plays in the background, then locks the
	 * orientation; onPostExecute closes the dialog and resets the controls if no player remains.
	 */
	public class LoadingAudio extends AsyncTask<String, Void, Void> {
		Context currentContext = null;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(DetalhePontoActivity.this, "",
					getString(R.string.barraprogressomain), true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				playAudio(params[0]);
				// Locks to the orientation in use when playback started; any other orientation
				// value leaves the screen unlocked.
				int ot = getResources().getConfiguration().orientation;
				// Trava a orientacao atual enquanto o audio toca
				switch (ot) {
				case Configuration.ORIENTATION_PORTRAIT:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				Log.i("teste",
						"if orientacão do aparelho"
								+ ot);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground, so the dialog closes whether playback
			// started or failed.
			dialog.dismiss();
			// A source that failed to load left no player; the button goes back to play and the
			// orientation is unlocked.
			if (mediaPlayer == null)
				stopAudio();
			super.onPostExecute(result);
		}
	}

	private ImageLoadingListener animateFirstListener;
	DisplayImageOptions options;

	/**
	 * Tries the last known fix from GPS, then network, then passive, and returns the first
	 * non-null one, or null when none has a fix or a lookup throws. It sets only its local
	 * variable, so callers must assign the field themselves.
	 */
	protected Location setLocation() {
		Log.i("teste", "setLocation");
		Location localAtual = null;
		try {
			// Recupera o gerenciador de localização

			localAtual = ((LocationManager) getSystemService(LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (localAtual == null) {
				localAtual = ((LocationManager) getSystemService(LOCATION_SERVICE))
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (localAtual == null) {
				localAtual = ((LocationManager) getSystemService(LOCATION_SERVICE))
						.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("teste", "setLocation: " + localAtual);

		return localAtual;
	}

	/**
	 * The positive button opens the system location settings; the negative one only closes the
	 * dialog, and the route is not retried.
	 */
	public void HabilitaLocalizacao() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(getString(R.string.habilitalocalizacao));
		dialog.setPositiveButton(getString(R.string.habilitar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				});
		dialog.setNegativeButton(getString(R.string.cancelar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();

	}

	/**
	 * doInBackground returns at once, so the task only shows the progress dialog, sets the two
	 * static num fields to 3 and starts the augmented reality screen with request code dois.
	 */
	public class LoadingDataMapRealidade extends
			AsyncTask<Void, Void, Void> {
		Context currentContext = null;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(DetalhePontoActivity.this, "",
					getString(R.string.barraprogressomain), true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ListaPontosFragment.num = 3;
			FragmentDescricaoCidade.num = 3;
			Intent myIntent = new Intent(DetalhePontoActivity.this,
					ActivityRealidadeAumentada.class);
			// The dialog is dismissed after the start call, in the same UI-thread pass.
			startActivityForResult(myIntent, dois);

			dialog.dismiss();
			super.onPostExecute(result);
		}
	}

	/**
	 * All four LocationListener callbacks are empty, so location changes and provider changes
	 * never update localAtual or the screen.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
