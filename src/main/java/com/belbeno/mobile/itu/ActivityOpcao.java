/*
 * Acts as a loading screen that fills the shared MyApplication with cities, categories and POIs,
 * then opens the main screen. onCreate posts this activity as a Runnable, and run starts
 * LoadingData. That task shows a ProgressDialog and locks the screen orientation. It then loads
 * the data through XMLAdapter on a worker thread. onPostExecute either starts MainFragment and
 * finishes, or shows a toast when no POI was loaded.
 */
package com.belbeno.mobile.itu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.belbeno.mobile.itu.adapters.AdapterdaListaPoiNovo;
import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.itu.xml.XMLAdapter;
import com.belbeno.mobile.lib.Util;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.MapsInitializer;

public class ActivityOpcao extends Activity implements Runnable{

	/**
	 * Static and assigned only inside onCreate's setup branch. LoadingData reads and writes it
	 * from its worker thread, so it must be set before run executes.
	 */
	private static MyApplication application;
	/**
	 * Static, so the task's callbacks reach the dialog made in onPreExecute. It is dismissed in
	 * onPostExecute or in onCancelled.
	 */
	public static ProgressDialog dialog;
	private Activity actv;
	ProgressDialog progressBar;
    final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Built when the activity object is constructed, from whatever MyApplication.getServer()
	 * returns at that moment.
	 */
	Util util = new Util(MyApplication.getServer());
	Handler progressBarHandler = new Handler();
	
	@Override
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
    	
    	//Verifica se o Usuário possui o PlayServices  para usar os mapas do google
		if (!Util.VerificaPlayServices(this, getApplicationContext())){
			MapsInitializer.initialize(this.getApplicationContext());
			application = (MyApplication) getApplication();
			setContentView(R.layout.activity_opcao);	
			
			// The test is strictly greater, so API 11 itself skips hiding the bar.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
				ActionBar bar = getActionBar();
				if(bar!=null){
					bar.hide();
					bar.setDisplayHomeAsUpEnabled(true);
				}
			}
			
			Util.setLanguage();
			
			// run() is posted to this activity after 2000 ms; onDestroy takes it back if it has
			// not run yet.
			progressBarHandler.postDelayed(this, 2000);
			
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("teste" , "onDestroy: ");
		// Drops a still-pending run, so no load starts for an activity that is already gone.
		progressBarHandler.removeCallbacks(this);
		this.finish();
	}
	
	
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
	 }
	 
	
	public void run() {
		
		// doInBackground ignores its params, so the two arguments passed here have no effect.
		new LoadingData(getApplicationContext()).execute("","");
		
	}
	
	 @Override
	 public void onBackPressed() {
		 this.finish();
	 	super.onBackPressed();
	 }
	 
	
	private XMLAdapter xmlAdapter = new XMLAdapter();
	
	
	public class LoadingData extends AsyncTask<Object, Object, Object>{
		Context currentContext = null;
		boolean isCancelled = false;

		public LoadingData(Context context) {
			currentContext = context;
		}
		
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ActivityOpcao.this);
			dialog.setMessage(getString(R.string.barraprogressomain));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			super.onPreExecute();
		
		}
	
		@Override
		protected Object doInBackground(Object... params) {
		
			try {
				
				
				 // Pins the current orientation so that a rotation cannot happen while data loads.
				 // Any other orientation value leaves it unlocked. onPostExecute resets it to
				 // UNSPECIFIED.
				 int orientation = getResources().getConfiguration().orientation;
				    //Trava orientação temporariamente
				    switch (orientation) {
				    case Configuration.ORIENTATION_PORTRAIT:
				        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				        break; 
				    case Configuration.ORIENTATION_LANDSCAPE:
				        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				        break;
				    default:
				        break;
				}
				
				/*****************
				 * Carrega dados *
				 *****************
				 */
				
				//Carrega a lista de cidades
				long startTime = System.nanoTime();
				
				application.setCidades(xmlAdapter.getCidades(getApplicationContext()));
				
				long endTime = System.nanoTime();
				// Converts nanoseconds to milliseconds and truncates the result. For example,
				// 2,500,000 ns / 1e6 = 2.5, which the cast turns into 2.
				long cidadesTime = (long)( (endTime - startTime) / 1000000.0 );
				
				//Carrega lista de Categorias
				startTime = System.nanoTime();
				application.setCategorias(xmlAdapter.getCategorias(getApplicationContext()));
				endTime = System.nanoTime();
				long categoriasTime = (long)( (endTime - startTime) / 1000000.0 );
				
				
				//Carrega lista de POIS
				startTime = System.nanoTime();
				// getPois takes the categories and cities stored by the two loads above, so those
				// loads must come first.
				application.setPois(xmlAdapter.getPois(getApplicationContext(),application.categorias,application.cidades));
				endTime = System.nanoTime();
				long poisTime = (long)( (endTime - startTime) / 1000000.0 );
				
				application.setAdapterPoisNovo(new AdapterdaListaPoiNovo(getBaseContext(), application.getPois(), R.layout.linha_lista_poi));

				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
	
		@Override
		protected void onPostExecute(Object result) {
			
			// With at least one POI, MainFragment opens and this screen finishes. With zero POIs,
			// the toast shows and the user stays here.
			if(application.getPois().size() > 0){
				Intent myIntent = new Intent(ActivityOpcao.this, MainFragment.class);
				startActivityForResult(myIntent, 1);
				ActivityOpcao.this.finish();

			}else
				Toast.makeText(ActivityOpcao.this,R.string.nopoi, Toast.LENGTH_LONG).show();
			
			// Runs in both branches, so the lock set in doInBackground is always released after a
			// load completes.
			ActivityOpcao.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			dialog.dismiss();
			super.onPostExecute(result);
		}
	
		/**
		 * Called in place of onPostExecute when the task is cancelled, so the dialog must be
		 * dismissed here as well.
		 */
		protected void onCancelled() {
			this.isCancelled = true;
			dialog.dismiss();
			super.onCancelled();
		}
	}
	
	@Override
	@SuppressLint("NewApi") 
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_share_close, menu);
		
		// ShareActionProvider needs API 14. "Greater than HONEYCOMB_MR2 (13)" means 14 or later,
		// so older devices get the menu without a share provider.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			MenuItem shareItem = menu.findItem(R.id.menu_item_share);
	        mShareActionProvider = (ShareActionProvider) shareItem.getActionProvider();
	        mShareActionProvider.setShareIntent(Util.getDefaultIntent(MyApplication.getTitulo(), MyApplication.getFaceItu()));
		}
        
		return true;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reloads the layout for the new configuration; the load that onCreate posted stays the
        // only one.
        setContentView(R.layout.activity_opcao);
        super.onConfigurationChanged(newConfig);
    }
	private ShareActionProvider mShareActionProvider;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button and the "sair" item both close the screen and report the item as
		// handled. Every other item goes to the superclass.
		boolean retorno = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			ActivityOpcao.this.finish();
			break;
		case R.id.sair:
			ActivityOpcao.this.finish();
			break;
		default:
			retorno = super.onOptionsItemSelected(item);
			break;
		}
		return retorno;
	}
	
}
