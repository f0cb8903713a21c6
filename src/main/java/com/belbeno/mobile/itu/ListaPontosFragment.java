/*
 * Lists the points that pass the current filter, narrows them by search text together with the
 * chosen categories, and keeps their distances up to date from GPS. The list uses the
 * application's shared adapter, so the category screen's select-all also re-filters this list. A
 * row tap stores the point's id in the application's observer and opens the detail screen. The map
 * buttons behave like those on the category screen. Location updates are requested in onCreateView
 * and onResume and removed in onPause. Each update recomputes the distances, picks the nearest
 * point that has audio, may open the detail screen in audio mode, and then sorts the list.
 */
package com.belbeno.mobile.itu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.belbeno.mobile.itu.adapters.AdapterdaListaPoiNovo;
import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Poi;
import com.belbeno.mobile.lib.Util;
import com.google.android.gms.ads.AdView;

import java.util.Collections;

public class ListaPontosFragment extends Fragment implements LocationListener {

	public static final String ARG_SECTION_NUMBER = "Lista Pontos";
	/**
	 * Static and shared by all instances; it is set in onCreateView before any listener or
	 * location callback uses it.
	 */
	private static MyApplication application;
	public static int num=3;
	/**
	 * Starts true and is set false on the first automatic audio launch; nothing in this class sets
	 * it back. After that, later location updates still update the observer but do not open the
	 * detail screen again.
	 */
	public static boolean tocaAudioPontoSmart = true;


	private ListView listaPontos;

	private AdView adView;
	private LinearLayout layout;
	LocationManager locationManager;
	View rootView;
	Context context;
	public Location localAtual;
	private AdapterdaListaPoiNovo adapter;

	public ListaPontosFragment(){
		Util.Analytics(getActivity(), "UA-00000000-0", "Lista de Pontos");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		application= (MyApplication) getActivity().getApplication();
		rootView= inflater.inflate(R.layout.fragment_activity_lista_pontos,container, false);
		final EditText searchBox = (EditText)  rootView.findViewById(R.id.editTextBuscaPontos);

		ImageButton btnMapaGoogle= (ImageButton) rootView.findViewById(R.id.imageButtomMapaCategoriaGooglePonto);
		ImageButton btnMapaRealidade= (ImageButton) rootView.findViewById(R.id.imageButtomMapaRealidadeCategoriaPonto);

		listaPontos = (ListView) rootView.findViewById(R.id.listaPois);

		Button limpar =(Button)  rootView.findViewById(R.id.buttomLimpar);

		// This is the same adapter instance that the category screen filters, so a filter applied
		// there changes this list too.
		adapter = application.adapterPoisNovo;
		listaPontos.setAdapter(adapter);

		locationManager = (LocationManager)getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		// GPS updates arrive at most every 15000 ms and only after at least 1 m of movement.
		// Requesting again in onResume with the same listener replaces this registration.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000, 1, this);

		listaPontos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posicao,long id) {				
				Util.EasyTrackerAnalytics(view, "ui_action", "button_press", "Poi: "+((Poi)listaPontos.getAdapter().getItem(posicao)).getName(), null);
				// The chosen point is handed over through the application's observer, not as an
				// Intent extra, so the detail screen is opened with an empty Intent.
				application.getObserver().setValue((int)adapter.getItemId(posicao));
				LoadingDetalhedoPonto load = new LoadingDetalhedoPonto();
				load.execute();
			};
		});

		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				System.out.println("Text [" + s + "]");
				// The filter text is the category string, then "/", then the query. For example,
				// typing "igreja" filters with MyApplication.cats + "/igreja".
				ListaPontosFragment.this.adapter.getFilter().filter(MyApplication.cats +"/"+ s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		searchBox.clearFocus();


		limpar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged, which re-filters with the categories
				// only.
				searchBox.setText("");
				searchBox.clearFocus();
				hideKeyboard(rootView);

			}

		});

		btnMapaGoogle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.EasyTrackerAnalytics(v,"ui_action","button_press","Google",null);
				if (application.filteredPois.size()==0){
					Toast.makeText(getActivity(), R.string.nopois,
							Toast.LENGTH_LONG).show();
				}else{
					LoadingDataMapGoogle load = new LoadingDataMapGoogle();
					load.execute();
				}
			}
		});

		btnMapaRealidade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.EasyTrackerAnalytics(v,"ui_action","button_press","Realidade",null);
				if (application.filteredPois.size()==0){
					Toast.makeText(getActivity(), R.string.nopois,
							Toast.LENGTH_LONG).show();
				}else{
					LoadingDataMapRealidade load = new LoadingDataMapRealidade();
					load.execute();
				}
			}
		});


		return rootView;

	}

	public void hideKeyboard(View view) {
		// The keyboard is hidden for the window that holds the given view; the flags argument is
		// 0.
		InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public class LoadingDataMapGoogle extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		Context currentContext = null;

		@Override
		protected void onPreExecute() {

			dialog = ProgressDialog.show(getActivity(), "", getString(R.string.barraprogressomain), true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Intent myIntent = new Intent(getActivity(), GMapaActivity.class);
			getActivity().startActivityForResult(myIntent, 1);
			dialog.dismiss();
			super.onPostExecute(result);
		}
	}

	public class LoadingDetalhedoPonto extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		Context currentContext = null;

		@Override
		protected void onPreExecute() {

			dialog = ProgressDialog.show(getActivity(), "", getString(R.string.barraprogressomain), true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Intent myIntent = new Intent(getActivity(), DetalhePontoActivity.class);
			// Unlike the map tasks, this starts the activity from the fragment without expecting a
			// result.
			startActivity(myIntent);
			dialog.dismiss();
			super.onPostExecute(result);
		}
	}


	public class LoadingDataMapRealidade extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		Context currentContext = null;

		@Override
		protected void onPreExecute() {

			dialog = ProgressDialog.show(getActivity(), "", getString(R.string.barraprogressomain), true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			num=2;
			Intent myIntent = new Intent(getActivity(), ActivityRealidadeAumentada.class);
			getActivity().startActivityForResult(myIntent,num);
			dialog.dismiss();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	public void update(){
		// Uses the fragment's current root view; the private overload clears the adapter and tells
		// it to redraw.
		update(this.getView());
	}
	private void update(View view) {
		adapter.clear();
		adapter.notifyDataSetChanged();
		
		
	}
	@Override
	public void onLocationChanged(Location location) {
		boolean ponto = false;
		Poi maisProximo = null;
		// Distances are refreshed for every filtered point. Sorting happens only after this loop,
		// so the audio pick compares the new distances itself.
		for (Poi poi : application.filteredPois){
			poi.setDistance(application.util.distance(location.getLatitude(), location.getLongitude(), poi.getMarker().getPosition().latitude, poi.getMarker().getPosition().longitude, "M"));
		
			// Only the nearest qualifying point is chosen: audio enabled, within
			// MyApplication.getDistancia(), and carrying an audio file.
			if ( MyApplication.tocaAudio && poi.getDistance() < MyApplication.getDistancia() && poi.getMedias().getAudio() != null && (ponto == false || poi.getDistance() < maisProximo.getDistance())){//toca audio somente do poi mais proximo
				// For example, with a limit of 100 and audio points at 120, 40 and 80 in that
				// order: 120 fails the limit, 40 is picked because none was picked yet, and 80 is
				// skipped because it is not below 40.
				ponto = true;
				maisProximo = poi;
			}
		}
		// The nearest audio point is recorded on every update that finds one, even when the
		// automatic launch below is skipped.
		if (ponto)
			application.getObserver().setValue(maisProximo.getId()); // setando o ponto para tocar o audio
		// Because of the static flag, this launch happens at most once; the "audio" extra set to 1
		// asks the detail screen for audio mode.
		if (ponto && tocaAudioPontoSmart && MyApplication.tocaAudio){
			tocaAudioPontoSmart = false;
			Intent myIntent = new Intent(getActivity(), DetalhePontoActivity.class);
			myIntent.putExtra("audio",1);
			startActivity(myIntent);
		}
		// The filtered points are sorted in place by Poi's natural order after their distances
		// change, and the adapter is then told to redraw.
		Collections.sort (application.filteredPois);
		adapter.notifyDataSetChanged();	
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

	@Override
	public void onPause() {
		super.onPause();
		// Removing updates while paused means onLocationChanged runs only between resume and
		// pause, or after onCreateView.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The manager is fetched again from the application context before updates are requested
		// anew.
		locationManager = (LocationManager)getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000, 1, this);
	}
}
