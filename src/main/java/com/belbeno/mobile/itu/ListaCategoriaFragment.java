/*
 * Shows the application's categories as a checkable list and opens either the map screen or the
 * augmented-reality screen for the points that pass the current filter. The list rows come from
 * application.getCategorias() through AdapterdaListaCategoria. The select-all box changes every
 * category and then re-filters the shared point adapter, application.adapterPoisNovo. Both screen
 * buttons first check application.filteredPois and show a toast when it is empty. Otherwise they
 * run a task that shows a progress dialog and then launches the screen from the hosting activity.
 * The static application field is assigned in onCreateView, so every listener relies on that call
 * having run first.
 */
package com.belbeno.mobile.itu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belbeno.mobile.itu.adapters.AdapterdaListaCategoria;
import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Categoria;
import com.belbeno.mobile.lib.Categorias;
import com.belbeno.mobile.lib.Util;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ListaCategoriaFragment extends Fragment {

	public static final String ARG_SECTION_NUMBER = "Lista Categorias";
	/**
	 * Static, so every instance of this fragment shares it; it is reassigned on each onCreateView.
	 */
	private static MyApplication application;
	/**
	 * Request code for the augmented-reality launch; it starts at 3 and stays 2 once that screen
	 * has been opened.
	 */
	public static int num=3;
	//custom list
	AdapterdaListaCategoria adapter;

	private ListView listaCategoria;

	private CheckBox checkAllCategorias;
	private ImageButton  btnMapaGoogle;
	private ImageButton  btnMapaRealidade;
	private AdView adView;
	private LinearLayout layout;

	public Categorias categoriaList;

	DisplayImageOptions options;

	public ListaCategoriaFragment(){
		Util.Analytics(getActivity(), "UA-00000000-0", "Lista de Categorias");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		application= (MyApplication) getActivity().getApplication();
		View rootView = inflater.inflate(R.layout.fragment_activity_lista_categoria,container, false);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		listaCategoria = (ListView) rootView.findViewById(R.id.listaCategoria);
		checkAllCategorias=(CheckBox) rootView.findViewById(R.id.checkBoxTodasCategorias);
		btnMapaGoogle= (ImageButton) rootView.findViewById(R.id.imageButtomMapaCategoriaGooglePonto);
		btnMapaRealidade= (ImageButton) rootView.findViewById(R.id.imageButtomMapaRealidadeCategoriaPonto);

		// Listando categorias
		adapter = new AdapterdaListaCategoria(getActivity(), application.getCategorias(), R.layout.linha_lista_categoria);

		listaCategoria.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// If select-all was checked, clearing it fires its listener with false, which
				// unchecks every category. The toggle below then turns the tapped row back on, so
				// only that row ends up checked.
				checkAllCategorias.setChecked(false);
				CheckBox cbc = (CheckBox) view.findViewById(R.id.checkBoxCategorias);
				cbc.setChecked(!cbc.isChecked());

			}
		});

		listaCategoria.setAdapter(adapter);
		// The ListView takes focus ahead of the widgets inside its rows.
		listaCategoria.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

		btnMapaGoogle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.EasyTrackerAnalytics(v,"ui_action","button_press","Google",null);			
				if (application.filteredPois.size()==0){
					Toast.makeText(getActivity(), R.string.nocat,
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
					Toast.makeText(getActivity(), R.string.nocat,
							Toast.LENGTH_LONG).show();
				}else{
					LoadingDataMapRealidade load = new LoadingDataMapRealidade();
					load.execute();
				}
			}
		});



		checkAllCategorias.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {

				// getChildCount covers only the rows currently laid out. Rows scrolled off screen
				// are handled through the model loop below. Each row's root must be a
				// RelativeLayout, or this cast fails.
				for(int i=0;i < listaCategoria.getChildCount();i++){
					RelativeLayout linha = (RelativeLayout) listaCategoria.getChildAt(i);

					CheckBox cb = (CheckBox) linha.findViewById(R.id.checkBoxCategorias);
					cb.setChecked(checked);
				}
				for(Categoria categ : AdapterdaListaCategoria.categorias){
					categ.setChecked(checked);
				}

				// The checked categories are kept in the static MyApplication.cats, which the
				// point list's search also prefixes. The filter string is cats followed by "/" and
				// an empty search text.
				MyApplication.cats = application.util.arrayToString(AdapterdaListaCategoria.categorias.getChecked());
				application.adapterPoisNovo.getFilter().filter(MyApplication.cats +"/");				


			}
		});
		return rootView;

	}

	/**
	 * doInBackground does no work, so the dialog is shown only until onPostExecute runs on the UI
	 * thread. The fourth argument of ProgressDialog.show makes the dialog indeterminate.
	 */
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
			// The activity is started from the hosting activity with request code 1, so the result
			// reaches the activity's onActivityResult and not the one in this fragment.
			getActivity().startActivityForResult(myIntent, 1);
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

			// num is static, so this value also stays for any later read of
			// ListaCategoriaFragment.num.
			num=2;
			Intent myIntent = new Intent(getActivity(), ActivityRealidadeAumentada.class);
			getActivity().startActivityForResult(myIntent, num);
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
}
