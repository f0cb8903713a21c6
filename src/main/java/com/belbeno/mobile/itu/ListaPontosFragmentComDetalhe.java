/*
 * Shows a searchable list of points of interest beside a detail pane for the selected one, with
 * buttons for its site, phone, photos, video, audio, maps and route. The selected id lives in an
 * observable held by the application object. List taps, the first-run default and the
 * nearest-audio check in onLocationChanged write that id, and update(Observable, Object) reacts by
 * hiding the pane or calling refreshDetalhes, which reloads the poi field that every button
 * handler reads. Location fixes recompute each POI's distance and re-sort the shared filtered
 * list. Audio runs through LoadingAudio, playAudio, stopAudio and killMediaPlayer, which share
 * mediaPlayer and the tocaAudioPontoTablet flag and lock the screen orientation while sound plays.
 */
package com.belbeno.mobile.itu;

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
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belbeno.mobile.itu.adapters.AdapterdaListaPoiNovo;
import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Poi;
import com.belbeno.mobile.lib.TextViewEx;
import com.belbeno.mobile.lib.Util;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers for GPS updates in onCreateView and onResume, and for GPS plus network updates in
 * onStart. It unregisters in onPause and onDetach.
 */
public class ListaPontosFragmentComDetalhe extends Fragment implements LocationListener, Observer { 
		
	private EditText editTextBuscaPontos;
	private TextView textNome, textCategoria, textDistancia;
	private ImageView imagePonto;
	private ImageButton btnSite, btnFone, btnVideo, btnAudio, btnFoto, btnRota, btnMapaGoogle, btnShare, btnMapaRealidade;	
	private TextViewEx textDescricao;
	
	private LinearLayout layoutDetalhe, layoutShare, layoutBotoesPonto, linearScroll;
	
	private MediaPlayer mediaPlayer;
	
	private Poi poi; 
		
	/**
	 * Static, so every instance shares the application object last stored by onCreateView.
	 * onCreateView must run before any other method reads it.
	 */
	private static MyApplication application;
	public static final String ARG_SECTION_NUMBER = "Lista Pontos";
	
	/**
	 * Last location fix, or null when no provider had one. onCreateView, onStart and
	 * onLocationChanged write it, and the map and route launches read it.
	 */
	public  Location localAtual;
	
	private int pontoVideo, pontoAudio; 
	
	private ListView listaPontos; 
	private AdapterdaListaPoiNovo  adapter;
	
	LocationManager locationManager;
	Context context;
	View rootView;
	
	private AdView adView;
	
	
    /**
     * Disk caching with no memory cache and RGB_565 (two bytes per pixel instead of four for
     * ARGB_8888) keeps large POI photos from filling the heap. The stub, empty-URI and failure
     * drawables cover each loading state.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private  ImageLoadingListener animateFirstListener;
	
	public ListaPontosFragmentComDetalhe() {
        // Each new instance passes this screen name to Util.Analytics.
        Util.Analytics(getActivity(), "UA-00000000-0", "Lista de Pontos com Detalhe");
    }
	
	/**
	 * Used only for the util.verificaConexao checks in refreshDetalhes. Distances go through
	 * application.util instead.
	 */
	private Util util = new Util(MyApplication.server);
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		application = (MyApplication) getActivity().getApplication();
		// Views are looked up before the setValue calls further down, because the observer
		// callback fills those views.
		application.getObserver().addObserver(this);
		
		localAtual = setLocation();
		
		rootView = inflater.inflate(R.layout.fragment_activity_lista_pontos_com_detalhe, container,
				false);
		
		context = getActivity().getApplicationContext();
		
		editTextBuscaPontos = (EditText) rootView.findViewById(R.id.editTextBuscaPontos);
		
		imagePonto = (ImageView) rootView.findViewById(R.id.imageViewDetalhePonto);
				
		textNome = (TextView) rootView.findViewById(R.id.textViewNomePonto);
		textCategoria = (TextView) rootView.findViewById(R.id.textViewCategoriaPonto);
		textDistancia = (TextView) rootView.findViewById(R.id.textViewDistanciaPonto);
		textDescricao = (TextViewEx) rootView.findViewById(R.id.textViewDescricaoPonto);
		
		btnSite = (ImageButton) rootView.findViewById(R.id.imageButtonSite);
		btnFone = (ImageButton) rootView.findViewById(R.id.imageButtonFone);
		btnFoto = (ImageButton) rootView.findViewById(R.id.imageButtonFoto);
		btnVideo = (ImageButton) rootView.findViewById(R.id.imageButtonVideo);
		btnAudio = (ImageButton) rootView.findViewById(R.id.imageButtonAudio);		
		btnRota = (ImageButton) rootView.findViewById(R.id.imageButtonRota);
		btnMapaGoogle = (ImageButton) rootView.findViewById(R.id.imageButtomMapaCategoriaGooglePonto);
		btnMapaRealidade = (ImageButton) rootView.findViewById(R.id.imageButtomMapaRealidadeCategoriaPonto);
		layoutDetalhe = (LinearLayout) rootView.findViewById(R.id.layoutDetalhe);
		btnShare = (ImageButton) rootView.findViewById(R.id.imageButtonShare);
		layoutShare = (LinearLayout) rootView.findViewById(R.id.LinearLayoutShare);
		listaPontos = (ListView) rootView.findViewById(R.id.listaPois);
		layoutBotoesPonto = (LinearLayout) rootView.findViewById(R.id.linearBotoesPonto);
		linearScroll = (LinearLayout) rootView.findViewById(R.id.total_scroll);
		final Button buttomLimpar = (Button) rootView.findViewById(R.id.buttomLimpar);
		// The adapter belongs to the application, not to this view, so its rows and filter state
		// outlive the fragment.
		adapter = application.adapterPoisNovo;
		listaPontos.setAdapter(adapter);
		
		locationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		// Asks for a GPS fix at most every 15000 ms, and only after the device has moved at least
		// 1 metre.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000, 1, this);
		
		options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
		
		// No POI selected yet: select the first one in the list
		// With an empty list nothing can be selected, and 0 hides the detail.
		if(MyApplication.getSelectedPoi() == 0 && !adapter.isEmpty()){
			// The row id is narrowed to int because the observer holds an int id.
			application.getObserver().setValue((int) adapter.getItemId(0));
		}else{
			application.getObserver().setValue(MyApplication.getSelectedPoi());
		}
				
				
		
		editTextBuscaPontos.addTextChangedListener(new TextWatcher() {
			public void  onTextChanged(CharSequence s, int start, int before, int count) {
				
	            System.out.println("Text ["+s+"]");

	            // The constraint joins the current category selection and the typed text with a
	            // slash, so the adapter's filter must split it in two. Each keystroke filters
	            // again.
	            adapter.getFilter().filter(MyApplication.cats+"/"+s.toString());

	        }

	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	        }

	        public void afterTextChanged(Editable s) {

	        }

	    });
		
		editTextBuscaPontos.clearFocus();
		
		buttomLimpar.setOnClickListener(new View.OnClickListener() { 
			
			public void onClick(View v) {
				editTextBuscaPontos.setText("");
				editTextBuscaPontos.clearFocus();
				// Hides the keyboard through the root view's window token, since the cleared field
				// no longer has focus.
				hideKeyboard(rootView);
			}
		});
		
		
		listaPontos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int posicao, long arg3) {
								
				// The analytics label is the name of the POI at the tapped position in the
				// adapter.
				Util.EasyTrackerAnalytics(arg1, "ui_action", "button_press", "Poi: "+((Poi) listaPontos.getAdapter().getItem(posicao)).getName(), null);
				
				application.getObserver().setValue((int) adapter.getItemId(posicao));
				
				// Stops audio from the previous POI so it does not keep playing under a different
				// POI's details.
				if(mediaPlayer != null)
					stopAudio();
				
			}
		});
		return rootView;

	}

	public void onPause() {
		super.onPause();
		// Stops GPS updates while the fragment is not visible. onResume looks up the manager again
		// and re-registers.
		locationManager.removeUpdates(this);
	}
	
	public void onResume(){
		super.onResume();
		locationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000, 1, this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void onDestroyView() {
		// Saves the current selection so the next onCreateView restores it through the else branch
		// of its first-selection check.
		MyApplication.setSelectedPoi(application.getObserver().getValue());
		
	    super.onDestroyView();
	}
	  
	  @Override
	  public void onDetach() {
	    locationManager.removeUpdates(this);
	    // Removes every observer of the shared observable, not only this fragment.
	    application.getObserver().deleteObservers();
	    killMediaPlayer();
	    super.onDetach();
	  }
	  
	  
	public void hideKeyboard(View view)
	{

	    InputMethodManager imm =(InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void update () {
		// Clears all rows from the shared adapter and tells the list to redraw. The view passed on
		// is not read.
		update( getView() );
	}

	
	private void update ( View rootView ) {
		adapter.clear();
		adapter.notifyDataSetChanged();
	}


	public void onLocationChanged(Location location) {
		
		boolean ponto = false;
		Poi maisProximo = null;
		
		for (Poi poi : application.filteredPois) {
			
			// Distance from this fix to the POI's map marker. The "M" argument is the unit code
			// passed to application.util.distance.
			poi.setDistance(application.util.distance(location.getLatitude(), location.getLongitude(), poi.getMarker().getPosition().latitude, poi.getMarker().getPosition().longitude, "M"));
			
			// Select the nearest nearby POI with audio so it can be played automatically
			if(MyApplication.tocaAudio && poi.getDistance() < MyApplication.getDistancia() && poi.getMedias().getAudio() != null && (ponto == false || poi.getDistance() < maisProximo.getDistance()) && tocaAudioPontoTablet == true){
				ponto = true;
				maisProximo = poi;
			}
			
		}
		if (ponto)
			application.getObserver().setValue(maisProximo.getId());
		
		if(ponto == true && tocaAudioPontoTablet==true && MyApplication.tocaAudio == true){
			
			tocaAudioPontoTablet=false;
			
			btnAudio.setImageResource(R.drawable.ic_stop);
			
			LoadingAudio loadAudio = new LoadingAudio();					
			// Plays the audio of the poi field, which is the POI last loaded by refreshDetalhes.
			// The flag above is cleared first so later fixes neither restart the playback nor pick
			// a new POI.
			loadAudio.execute(poi.getMedias().getAudio().getSavedUrl(context));
			
		}else if (tocaAudioPontoTablet== false && MyApplication.tocaAudio==true && mediaPlayer != null && !mediaPlayer.isPlaying()){
			// Audio that is still playing is left to finish.
			stopAudio();
		}
				
		
		// Uses Poi's natural ordering. Sorting comes after every distance has been updated, so the
		// order reflects this fix.
		Collections.sort(application.filteredPois);
		
		adapter.notifyDataSetChanged();
		
		// Stored last, so the map and route launches see the fix these distances came from.
		this.localAtual = location;
	}

	/**
	 * Tries the last known fix from GPS, then from the network provider, then from the passive
	 * provider. It returns null when all three are empty or a lookup throws. It returns the fix
	 * without storing it in the field.
	 */
	protected Location setLocation() {
		Location localAtual = null;
		try {
			

			localAtual = ((LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (localAtual == null) {
				localAtual = ((LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}

			if (localAtual == null) {
				localAtual = ((LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return localAtual;
	}
	
	public void onProviderDisabled(String provider) {
		
	}

	public void onProviderEnabled(String provider) {
		
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * doInBackground does nothing. The progress dialog stays up only while onPostExecute launches
	 * the map for the poi field, which must be non-null.
	 */
	public class LoadingDataMapGoogle extends AsyncTask <Void, Void, Void> {
		ProgressDialog dialog ;
		Context currentContext = null;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(getActivity(), 
			    "", getString(R.string.barraprogressomain), true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		protected void onPostExecute(Void result) {			
			Intent  myIntent = new  Intent(getActivity(), GMapaActivity.class);
	        myIntent.putExtra("poiId", poi.getId());
	        if(localAtual != null){
	        myIntent.putExtra("lat", localAtual.getLatitude());
	        myIntent.putExtra("lng", localAtual.getLongitude());
	        }
	        myIntent.putExtra("rota", false);
	        startActivity(myIntent);
			
			dialog.dismiss();
			
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Opens the augmented-reality screen behind a progress dialog. No work is done off the UI
	 * thread.
	 */
	public class LoadingDataMapRealidade extends AsyncTask <Void, Void, Void> {
		ProgressDialog dialog ;
		Context currentContext = null;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(getActivity(), 
			    "", getString(R.string.barraprogressomain), true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		protected void onPostExecute(Void result) {		
						
			Intent  myIntent = new  Intent(getActivity(), ActivityRealidadeAumentada.class);
        	// Started through the activity with request code 1, so the result goes to the
        	// activity's onActivityResult and not to this fragment's.
        	getActivity().startActivityForResult(myIntent, 1);
			
			dialog.dismiss();
			
			super.onPostExecute(result);
		}
	}
	
	
	
	/**
	 * Takes one argument, the audio URL from getSavedUrl. playAudio runs in doInBackground because
	 * MediaPlayer.prepare blocks until the source is ready, which can take a while for a remote
	 * stream.
	 */
	public class LoadingAudio extends AsyncTask <String, Void, Void> {
		ProgressDialog dialog ;
		Context currentContext = null;
		
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(getActivity(), 
			    "", getString(R.string.barraprogressomain), true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String...params) {
			try {
				
			    playAudio(params[0]);
			    
			    // Lock the current orientation while the audio plays
			    int ot = getResources().getConfiguration().orientation; 
				
				// Only portrait and landscape are locked. Any other orientation value leaves the
				// screen free to rotate.
				switch (ot) {
				case (Configuration.ORIENTATION_PORTRAIT): {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				}
				case (Configuration.ORIENTATION_LANDSCAPE): {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				}
			    }
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			dialog.dismiss();
			// A source that failed to load left no player; the button goes back to play.
			if(mediaPlayer == null)
				stopAudio();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * True when no audio has been started. It is false from the moment playback is requested until
	 * stopAudio runs. Both the audio button and onLocationChanged test and clear it.
	 */
	boolean tocaAudioPontoTablet = true;
	
	
	public void refreshDetalhes()  {
		
		
		// Looks up the POI for the observed id in the filtered list.
		poi = application.filteredPois.getPoi(application.getObserver().getValue());
		
		
		
		// When the id is not in the filtered list, the first POI is shown and its id is written
		// back. update calls this method only when the list is not empty, so get(0) has a POI.
		if(poi == null){
			poi = application.filteredPois.get(0);
			application.getObserver().setValue(poi.getId());
		}
		textNome.setText(poi.getName());
		textCategoria.setText(poi.getCategoria().getNome());
		textDistancia.setText(getString(R.string.distance)+application.util.distanceString(poi.getDistance(), getString(R.string.km), getString(R.string.metros)));
		
		// Every optional button and the description start hidden, and each is shown again below
		// only when this POI has the matching data. That way nothing is left over from the
		// previous POI.
		btnSite.setVisibility(View.INVISIBLE);
		btnFone.setVisibility(View.INVISIBLE); 
		btnVideo.setVisibility(View.INVISIBLE); 
		btnAudio.setVisibility(View.INVISIBLE); 
		btnFoto.setVisibility(View.INVISIBLE); 
		btnRota.setVisibility(View.INVISIBLE); 
		textDescricao.setVisibility(View.INVISIBLE);
		
		int ot = getResources().getConfiguration().orientation; 
		
		if(poi.getMedias().getFotos().size() == 0){			
			// With no photos, the category icon is shown in a fixed 100 by 100 box.
			imagePonto.getLayoutParams().height = 100;
			imagePonto.getLayoutParams().width = 100;
			imageLoader.displayImage(poi.getCategoria().getIcon_path(), imagePonto, options, animateFirstListener);
		}else{
			
			imagePonto.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			imagePonto.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// Photos wrap their content but are capped at a height of 300 and a width of 400.
			imagePonto.setMaxHeight(300);
			imagePonto.setMaxWidth(400);
			imageLoader.displayImage(poi.getMedias().getFotos().get(0).getSavedUrl(context), imagePonto, options, animateFirstListener);
		}
		
		// Tablets in landscape redo the same choice with the height cap lowered to 250, so the
		// image is loaded a second time.
		if((isTablet() == true && ot==Configuration.ORIENTATION_LANDSCAPE)){
			if(poi.getMedias().getFotos().size() == 0){			
				imagePonto.getLayoutParams().height = 100;
				imagePonto.getLayoutParams().width = 100;
				imageLoader.displayImage(poi.getCategoria().getIcon_path(), imagePonto, options, animateFirstListener);
			}else{			
				
				imagePonto.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				imagePonto.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				imagePonto.setMaxHeight(250);
				imagePonto.setMaxWidth(400);			
				imageLoader.displayImage(poi.getMedias().getFotos().get(0).getSavedUrl(context), imagePonto, options, animateFirstListener);
			}
		}
		
		if(poi.getDescricao().equals(null) || poi.getDescricao().equals("")){
			
		}else{
			textDescricao.setVisibility(View.VISIBLE);
			// Html.fromHtml followed by toString keeps only the plain text of the description.
			textDescricao.setText(Html.fromHtml(poi.getDescricao()).toString(), true);
			textDescricao.setMovementMethod(LinkMovementMethod.getInstance());
		}
		if(!"".equals(poi.getUrl()))
			btnSite.setVisibility(View.VISIBLE);
		if(!"".equals(poi.getTelefone()))
			btnFone.setVisibility(View.VISIBLE);
		// Audio, video and the first photo each get a button when the file already exists locally,
		// or otherwise when util.verificaConexao returns true.
		if(poi.getMedias().getAudio() != null){	
			if(poi.getMedias().getAudio().isExisteArquivo() == true)
				btnAudio.setVisibility(View.VISIBLE);
			else{				
				if(util.verificaConexao(getActivity()))
					btnAudio.setVisibility(View.VISIBLE);
			}
		}
		if(poi.getMedias().getVideo() != null){	
			if(poi.getMedias().getVideo().isExisteArquivo() == true)
				btnVideo.setVisibility(View.VISIBLE);
			else{				
				if(util.verificaConexao(getActivity()))
					btnVideo.setVisibility(View.VISIBLE);
			}
		}
		if(poi.getMedias().getFotos().size() > 0 ){
			if(poi.getMedias().getFotos().get(0).isExisteArquivo() == true)
				btnFoto.setVisibility(View.VISIBLE);
			else{				
				if(util.verificaConexao(getActivity()))
					btnFoto.setVisibility(View.VISIBLE);
			}
		}

		
		
		// The route button depends only on util.verificaConexao, not on the POI's data.
		if(util.verificaConexao(getActivity()))
			btnRota.setVisibility(View.VISIBLE);
		
		// In portrait, a POI with no URL, phone, video or photos removes every child of the button
		// row. Audio is not part of this test.
		if ("".equals(poi.getUrl()) && "".equals(poi.getTelefone()) && poi.getMedias().getVideo() == null && poi.getMedias().getFotos().size() <= 0 && ot==Configuration.ORIENTATION_PORTRAIT){
			layoutBotoesPonto.removeAllViews();
		}
		

		
		
		linearScroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
			// Climbs exactly five parents and lets that ancestor intercept touches again.
			// Returning false leaves the event unconsumed, so the scroll area still gets it. A
			// change in the layout's nesting depth changes which view this reaches.
			arg0.getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		
		// The listeners are set again on every refresh. Each one reads the poi field when clicked,
		// so it acts on the POI shown at that moment.
		btnSite.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {	
				
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Site: "+poi.getName(), null);

				Uri uri = Uri.parse(poi.getUrl());
				Intent it = new  Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);

			}
		});
		
		
		
		btnFone.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {	
				
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Fone: "+poi.getName(), null);
				
				Uri uri = Uri.parse("tel:"+poi.getTelefone());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);				
				startActivity(intent);
			}
		});
		
		
		btnVideo.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Video: "+poi.getName(), null);
				
				stopAudio();
				
				Intent myIntent = new Intent(getActivity(), GalleryVideoActivity.class);
				myIntent.putExtra("url_file", poi.getMedias().getVideo().getSavedUrl(context));
				startActivity(myIntent);
			}
		});
		
		
		btnAudio.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Audio: "+poi.getName(), null);
								
				
				// The button toggles: the first tap starts loading and switches the icon to stop,
				// and the next tap stops through stopAudio, which restores the icon and the flag.
				if(tocaAudioPontoTablet == true){
					
					btnAudio.setImageResource(R.drawable.ic_stop);
					
					LoadingAudio loadAudio = new LoadingAudio();					
					loadAudio.execute(poi.getMedias().getAudio().getSavedUrl(context));
					
					tocaAudioPontoTablet = false;
					
				}else{
					stopAudio();
				}
			}
		});
		
		
		
		btnFoto.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Foto: "+poi.getName(), null);
				
				stopAudio();
				
				Intent myIntent = new Intent(getActivity(), ImagePagerActivity.class);
				myIntent.putExtra("poiId", poi.getId());
				startActivity(myIntent);
			}
		});
			
		btnMapaGoogle.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Google: "+poi.getName(), null);
				
				// An empty filtered list shows a message instead of opening the map.
				if(application.filteredPois.size() ==0){
					Toast.makeText(getActivity(), R.string.nopois, Toast.LENGTH_LONG).show();
					
				}else {					
					
					stopAudio();
					
					Intent  myIntent = new  Intent(getActivity(), GMapaActivity.class);
			        myIntent.putExtra("poiId", poi.getId());
			        // The map needs no location of its own; only a route starts from it.
			        if(localAtual != null){
			        myIntent.putExtra("lat", localAtual.getLatitude());
			        myIntent.putExtra("lng", localAtual.getLongitude());
			        }
			        myIntent.putExtra("rota", false);
			        startActivity(myIntent);
				}
			}
		});
		
		btnRota.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Rota: "+poi.getName(), null);
				
				if(application.filteredPois.size() ==0){
					Toast.makeText(getActivity(), R.string.nopois, Toast.LENGTH_LONG).show();
				}else {
					
							
					stopAudio();
					
					// setLocation is checked for a fresh lookup, but the intent below reads the
					// localAtual field.
					if ( setLocation() == null )
					{
						HabilitaLocalizacao();	
						// After the settings prompt, onStart is called to register GPS and network
						// updates again and refresh localAtual, so a later tap can succeed.
						onStart();
					}else{					
						
						Intent  myIntent = new  Intent(getActivity(), GMapaActivity.class);
				        myIntent.putExtra("poiId", poi.getId());
				        myIntent.putExtra("lat", localAtual.getLatitude());
				        myIntent.putExtra("lng", localAtual.getLongitude());
				        myIntent.putExtra( "rota", true );
				        startActivity(myIntent);
					}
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
				
		
		// On API levels above HONEYCOMB_MR2, the share row is removed from the scroll area, so the
		// share listener set below is never reached there.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			layoutShare.removeView(btnShare);
			layoutShare.removeAllViews();
			linearScroll.removeView(layoutShare);
		}
		
		
		
		btnShare.setOnClickListener(new View.OnClickListener() {		
			
			public void onClick(View v) {
				
				Util.EasyTrackerAnalytics(v, "ui_action", "button_press", "Share: "+poi.getName(), null);
				
				Intent intent = new Intent(Intent.ACTION_SEND);
			    intent.setType("text/plain");
			    intent.putExtra(Intent.EXTRA_TEXT, "https://www.facebook.com/ExampleAgency");
			    startActivity(Intent.createChooser(intent, "Compartilhe: "));				
			}
		});
		
		
	}
	
	public void onStart() {
		super.onStart();
		
		// Unlike onResume, this also registers the network provider. Both use 15000 ms and 1
		// metre, and localAtual is refreshed at once from the last known fixes.
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000, 1, this);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000, 1, this);
			
		localAtual = setLocation();
		
	}
	
	/**
	 * Offers to open the system location settings. Cancel only closes the dialog, so the route
	 * stays unavailable until a fix exists.
	 */
	public void HabilitaLocalizacao(){
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setMessage(getString(R.string.habilitalocalizacao));
		alertDialogBuilder.setPositiveButton(getString(R.string.habilitar),
		  new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog,int id) {
		    	startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		    }
		  });

		alertDialogBuilder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show(); 
	}
	
	/**
	 * Rewrites only the distance line for the poi field, using the same format as refreshDetalhes.
	 */
	private void refreshDistancia() {
		textDistancia.setText(getString(R.string.distance)+application.util.distanceString(poi.getDistance(), getString(R.string.km), getString(R.string.metros)));
	}
	  
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
		
	}

	public void update(Observable observable, Object data) {
		
		// A value of 0 means no selection, so the detail pane is hidden rather than filled; so does
		// an empty list.
		if(application.getObserver().getValue() == 0 || application.filteredPois.isEmpty()){
			layoutDetalhe.setVisibility(View.INVISIBLE);
		}else{
			layoutDetalhe.setVisibility(View.VISIBLE);
			refreshDetalhes();
		}
		
	}
	
	/**
	 * Releases any earlier player first, so only one player exists at a time.
	 */
	private void playAudio(String url) {
		
		try {

			killMediaPlayer();

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {
					
					// When the clip ends, the orientation lock is lifted and stopAudio resets the
					// button and the flag.
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					stopAudio();
				}
			});

			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the player is released and the field is nulled. That lets
			// LoadingAudio.onPostExecute see the failure.
			killMediaPlayer();
		}

	}
	
	private void stopAudio() {
		
		try {
			// The flag is reset before anything that can throw, so the audio button can always
			// start playback again.
			tocaAudioPontoTablet = true;
			
			
			btnAudio.setImageResource(R.drawable.ic_sound);
			
			// stop is called only on a player that is playing. The player is then released either
			// way.
			if(mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.stop();
			killMediaPlayer();
			
			// Lifts the orientation lock that LoadingAudio set.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lifts the orientation lock whether or not a player exists. The field is cleared after
	 * release.
	 */
	private void killMediaPlayer() {
		if(mediaPlayer!=null) {
			try {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				// Nulling the field after release keeps later isPlaying calls off a released
				// player, which would throw IllegalStateException.
				mediaPlayer.release();
			} 
			catch(Exception e) {
				e.printStackTrace();
			}
			mediaPlayer = null;
		}else{
			
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
	
	
	public boolean isTablet() {
	    // Read from a boolean resource, so the value depends on which resource set the system
	    // picks for the device.
	    return getResources().getBoolean(R.bool.isTablet);
	  }


}
