/*
 * Shows a city's picture and a description, with two buttons that open a map screen and an
 * augmented reality screen. The picture is fetched through the shared ImageLoader singleton, using
 * display options built in onCreateView, and is sized differently on tablets. Each button first
 * checks that the application's filtered points of interest are not empty and shows a toast if
 * they are. Otherwise it runs an AsyncTask whose background step does nothing, so the task only
 * shows a progress dialog, starts the activity for a result from the hosting activity and
 * dismisses the dialog.
 */
package com.belbeno.mobile.itu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Cidade;
import com.belbeno.mobile.lib.Cidades;
import com.belbeno.mobile.lib.TextViewEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("NewApi")
public class FragmentDescricaoCidade extends Fragment {

	@SuppressLint("NewApi")
	public static final String ARG_SECTION_NUMBER = "Descricao Cidade";

	DisplayImageOptions options ;
	private TextViewEx descricaoCidade;
	private TextView nomeCidade;
	public Cidades cidades;
	private static MyApplication application;

	private ImageButton btnMapa;
	private ImageButton btnRealidade;
	private ImageView fotoCidade;
	Context context;
	public static int num=3;
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A stub drawable shows while loading, and an error drawable covers an empty URI or a
		// failed load. Images are cached on disk but not in memory, and RGB_565 takes two bytes
		// per pixel.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_error)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		application = (MyApplication) getActivity().getApplication();


		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_activity_descricao_cidade,container, false);

		btnMapa = (ImageButton) rootView.findViewById(R.id.fragment_activity_imagebutton_mapa);
		btnRealidade = (ImageButton) rootView.findViewById(R.id.fragment_activity_imagebutton_realidade);
		fotoCidade = (ImageView) rootView.findViewById(R.id.fragment_activity_descricao_imageview_foto_cidade);
		descricaoCidade = (TextViewEx) rootView.findViewById(R.id.fragment_activity_descricao_textview_descricao_cidade);

		// Shadows the static field with the same application object so the click listeners can
		// reach it as a final local.
		final MyApplication application = (MyApplication) getActivity().getApplication();

		// The city shown is always the one returned by getCid(1).
		Cidade c = application.getCidades().getCid(1);
		
		// isTablet reads a boolean resource, so the branch taken follows the device configuration
		// as chosen by resource qualifiers.
		if (isTablet() == false){
			fotoCidade.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			imageLoader.displayImage(c.getUrlImagem(), fotoCidade, options);			
		}
		else{
			fotoCidade.setMaxHeight(300);
			fotoCidade.setMaxWidth(500);
			imageLoader.displayImage(c.getUrlImagem(), fotoCidade, options);
		}

		// The text comes from a string resource, not from the city's own description, which is
		// only logged.
		descricaoCidade.setText(getString(R.string.descricao),true);

		Log.i("teste","descrição de cidade: "+c.getDescricao());

		btnMapa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked at click time, so it reflects the filter in force when the button is
				// tapped.
				if (application.filteredPois.size() == 0) {
					Toast.makeText(getActivity(), R.string.nopois,Toast.LENGTH_LONG).show();
				}
				else {
					LoadingDataMapGoogle load = new LoadingDataMapGoogle();
					load.execute();
				}			
			}
		});

		btnRealidade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (application.filteredPois.size() == 0) {
					Toast.makeText(getActivity(), R.string.nopois,Toast.LENGTH_LONG).show();
				}

				else {
					LoadingDataMapRealidade load = new LoadingDataMapRealidade();
					load.execute();
				}			
			}
		});

		return rootView;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public class LoadingDataMapGoogle extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		Context currentContext = null;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(getActivity(), "",getString(R.string.barraprogressomain), true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {	
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Intent myIntent = new Intent(getActivity(),GMapaActivity.class);	
			// Started on the activity with request code 1, so the result goes to the activity's
			// onActivityResult and not to this fragment's empty one.
			getActivity().startActivityForResult(myIntent,1);
			dialog.dismiss();
			super.onPostExecute(result);
		}
	}

	public class LoadingDataMapRealidade extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		Context currentContext = null;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(getActivity(), "",getString(R.string.barraprogressomain), true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {	
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// num is static and starts at 3; this sets it to 2 before it is used as the request
			// code, and it stays 2 afterwards across all instances.
			num=2;
			Intent myIntent = new Intent(getActivity(),ActivityRealidadeAumentada.class);//trocar activity de abertura
			getActivity().startActivityForResult(myIntent,num);
			dialog.dismiss();
			super.onPostExecute(result);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public boolean isTablet() {
		return getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * Initialized at construction, so it exists before onCreateView uses it; the singleton must
	 * already be configured before displayImage is called.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
}
