/*
 * Runs the main screen, which hosts a two-page ViewPager and a navigation drawer of categories.
 * The pager's first page is a FragmentDescricaoCidade, and its second is a points list whose class
 * is chosen by isTablet. The drawer rows come from AdapterdaListaCategoria. Each checkbox change
 * there, and the select-all menu item here, rebuilds MyApplication.cats and refilters the
 * application's adapterPoisNovo. The drawer callbacks set drawerOpen, and the check item sets
 * checkAll. Both then call invalidateOptionsMenu so that onPrepareOptionsMenu can swap which items
 * are visible and which icon the check item shows.
 */
package com.belbeno.mobile.itu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.belbeno.mobile.itu.adapters.AdapterdaListaCategoria;
import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Categoria;
import com.belbeno.mobile.lib.Util;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.Locale;

@SuppressLint("NewApi")
public class MainFragment extends FragmentActivity {

	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;

	AdapterdaListaCategoria adapter;

	TitlePageIndicator indicator;

	String defaultValue = "aa";

	private ShareActionProvider mShareActionProvider;

	private LinearLayout layoutShare;

	/**
	 * Obtained while the activity is being constructed. The same manager is passed to the pager
	 * adapter and to clearFragments.
	 */
	FragmentManager fragmentManager = getSupportFragmentManager();

	/**
	 * Static, so each onCreate overwrites it for every instance. The menu handlers read it for
	 * util and adapterPoisNovo.
	 */
	private static MyApplication application;

	public static ProgressDialog dialog;

	final String PREFS_NAME = "MyPrefsFile";

	private DrawerLayout drawer;
	private ListView listaCategorias;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Set only by the drawer toggle callbacks. onPrepareOptionsMenu shows the check item while
	 * this is true, and the exit, download and config items while it is false.
	 */
	private boolean drawerOpen;

	View rootView;

	Scroller scroller;
	
	ProgressDialog progressBar;
	Handler progressBarHandler = new Handler();

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_fragment);

		// Must come before the drawer adapter is built, because that step reads the categories
		// from the application.
		application = (MyApplication)getApplication();

		mSectionsPagerAdapter = new SectionsPagerAdapter(fragmentManager);

		// The strict comparison means API 12 and above, since HONEYCOMB is 11.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
			final ActionBar actionBar = getActionBar();
			
			if (actionBar != null){ 
			actionBar.setDisplayHomeAsUpEnabled(true);

			// setHomeButtonEnabled exists from API 14.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
				actionBar.setHomeButtonEnabled(true);


			actionBar.show();
			}

		}

		mViewPager = (ViewPager) findViewById(R.id.pager);

		// With only 2 pages, a limit of 3 keeps both page fragments alive once they have been
		// created.
		mViewPager.setOffscreenPageLimit(3);

		mViewPager.setAdapter(mSectionsPagerAdapter);

		indicator = (TitlePageIndicator)findViewById(R.id.titles);
		// setViewPager needs the pager to already have an adapter, which is why setAdapter runs
		// first.
		indicator.setViewPager(mViewPager);

		indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);		
		
		listaCategorias = (ListView) findViewById(R.id.drawer);
		// The adapter's constructor also stores these categories in its static field, which the
		// check menu item later iterates.
		listaCategorias.setAdapter(new AdapterdaListaCategoria(this, application.getCategorias(), R.layout.linha_lista_categoria));
		listaCategorias.setOnItemClickListener(new DrawerItemClickListener());
				
		// Both callbacks set the title and drawerOpen, then invalidate the menu so that
		// onPrepareOptionsMenu runs again with the new state.
		mDrawerToggle = new ActionBarDrawerToggle(this, drawer,
				R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getActionBar().setTitle("Itu");
				drawerOpen = false;
				invalidateOptionsMenu();
			}
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActionBar().setTitle("Filtro");
				drawerOpen = true;
				invalidateOptionsMenu();
			}
		};

		drawer.setDrawerListener(mDrawerToggle);
		invalidateOptionsMenu();
	}

	@Override    
	protected void onPostCreate(Bundle savedInstanceState) {
		// Brings the drawer indicator into line with the drawer's open or closed state after any
		// state restore.
		mDrawerToggle.syncState();
		invalidateOptionsMenu();
		super.onPostCreate(savedInstanceState);
	}

	public boolean isTablet() {
		// A resource boolean, so its value can differ by resource qualifier. It decides which list
		// fragment the pager's page 1 gets.
		return getResources().getBoolean(R.bool.isTablet);
	}

	@Override
	public void onBackPressed() {
		mViewPager.removeAllViews();
		this.finish();
		super.onBackPressed();
	}

	/**
	 * Page 0 always returns the single descricaoFragment instance created with the adapter. Page 1
	 * builds a new list fragment on each getItem call.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		Fragment listaFragment;

		Fragment descricaoFragment = new FragmentDescricaoCidade();		

		public SectionsPagerAdapter(FragmentManager fm) {

			super(fm);

		}

		/**
		 * Drops both fragment references. The exit menu item calls this before it discards the
		 * adapter.
		 */
		public void clearFragments(FragmentManager fm) {
			descricaoFragment = null;
			listaFragment = null;	

		}

		@Override
		public Fragment getItem(int i) {

			Fragment item = null;

			switch (i) {
			case 0:
				Bundle args = new Bundle();
				// The stored value is the page index, so 0 here and 1 for the list page.
				args.putInt("Descricao Cidade", i);
				descricaoFragment.setArguments(args);
				item = descricaoFragment;
				break;
			case 1:
				if (isTablet()) {
					listaFragment = new ListaPontosFragmentComDetalhe();
					args = new Bundle();
					args.putInt("Lista Pontos", i);
					listaFragment.setArguments(args);
				}
				else {				
					listaFragment = new ListaPontosFragment();
					args = new Bundle();
					args.putInt("Lista Pontos", i);
					listaFragment.setArguments(args);
				}
				item = listaFragment;
				break;
			}
			return item;
		}

		@Override
		public int getCount() {			
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Uppercases with the device locale, so in a Turkish locale a lowercase i becomes a
			// dotted capital I.
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.cidade).toUpperCase(l);
			case 1:
				return getString(R.string.listapontos).toUpperCase(l);
			}
			return null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		Log.i("teste", "onConfigurationChanged");
		invalidateOptionsMenu();
		// Lets the toggle refresh its drawer indicator for the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Chooses the check item's icon: true shows a checked box. It starts true.
	 */
	private boolean checkAll = true;

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Both menu resources are inflated into one menu, so onPrepareOptionsMenu can find items
		// from either of them.
		getMenuInflater().inflate(R.menu.menu_share_config_close, menu);
		getMenuInflater().inflate(R.menu.menu_check, menu);

		// ShareActionProvider needs API 14, which is why the condition is above HONEYCOMB_MR2
		// (13).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){			
			MenuItem item = menu.findItem(R.id.menu_item_share);
			mShareActionProvider = (ShareActionProvider) item.getActionProvider();
			mShareActionProvider.setShareIntent(application.util.getDefaultIntent(MyApplication.getTitulo(), MyApplication.getFaceItu()));
		}

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retorno = true;

		// The toggle consumes the home button press to open or close the drawer, so it must be
		// checked before the switch.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return retorno;
		}
		
		
		switch (item.getItemId()) {

		case R.id.sair:
			mViewPager.removeAllViews();
			mSectionsPagerAdapter.clearFragments(fragmentManager);
			mSectionsPagerAdapter = null;
			this.finish();
			break;

		case R.id.check:
			
			// checado holds the result of the last checkbox change. If that change checked a box,
			// this press clears everything; otherwise it selects everything.
			if (AdapterdaListaCategoria.checado){
			// Only on-screen rows are children of the list. Each setChecked that changes a box
			// also fires that row's listener, which refilters and updates checado.
			for (int i = 0; i < listaCategorias.getChildCount(); i++) { 
						
				RelativeLayout itemLayout = (RelativeLayout) listaCategorias.getChildAt(i); 
				CheckBox check = (CheckBox) itemLayout.findViewById(R.id.checkBoxCategorias);
				
				check.setChecked(false);
				
				checkAll = false;
				invalidateOptionsMenu();
			}
			
			// Covers the rows scrolled off screen, which pick up this state when getView binds
			// them.
			for (Categoria cat: AdapterdaListaCategoria.categorias){
				
				cat.setChecked(false);
				
				checkAll = false;
			}
			
			// Refilters once using the final checked set, with a trailing slash appended.
			MyApplication.cats = application.util.arrayToString(AdapterdaListaCategoria.categorias.getChecked());
			application.adapterPoisNovo.getFilter().filter(MyApplication.cats+"/");
			
			}else{
				
				for (int i = 0; i < listaCategorias.getChildCount(); i++) { 
					
					RelativeLayout itemLayout = (RelativeLayout) listaCategorias.getChildAt(i); 
					CheckBox check = (CheckBox) itemLayout.findViewById(R.id.checkBoxCategorias);
					
					check.setChecked(true);
					
					checkAll = true;
					invalidateOptionsMenu();
				}
				
				for (Categoria cat: AdapterdaListaCategoria.categorias){
					
					cat.setChecked(true);
					
					checkAll = true;
				}
				
				MyApplication.cats = application.util.arrayToString(AdapterdaListaCategoria.categorias.getChecked());
			    application.adapterPoisNovo.getFilter().filter(MyApplication.cats+"/");
				
			}
			
			
			break;

		case R.id.download:

			// With a connection, the dialog opens only while getDW is false. Otherwise the
			// dwmidiascompleto toast is shown.
			if(Util.verificaConexao(getApplicationContext())){
				if(!application.getDW()){
					DialogSomVideoImagem dialogSom = new DialogSomVideoImagem();
					dialogSom.show(getSupportFragmentManager(), "missiles");
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.dwmidiascompleto), Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(getApplicationContext(), getString(R.string.dwmidiassemnet), Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.config:
			DialogConfiguracao newFragment = new DialogConfiguracao(); 
			newFragment.show(getSupportFragmentManager(),"missiles");

			break;

		default:

			// Unhandled items fall through to the superclass result.
			retorno =  super.onOptionsItemSelected(item);

			break;
		}

		return retorno;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    // While the drawer is open, only the check item shows. While it is closed, only exit,
	    // download and config show.
	    menu.findItem(R.id.sair).setVisible(!drawerOpen);
	    menu.findItem(R.id.download).setVisible(!drawerOpen);
	    menu.findItem(R.id.config).setVisible(!drawerOpen);
	    menu.findItem(R.id.check).setVisible(drawerOpen);
	    menu.findItem(R.id.check).setTitle(R.string.selecionartodos);
	    
	    // The icon tracks checkAll, which is updated by the check item's handler.
	    if (checkAll){
	    	
	    	 menu.findItem(R.id.check).setIcon(android.R.drawable.checkbox_on_background);
	    	
	    }else{
	    	
	    	menu.findItem(R.id.check).setIcon(android.R.drawable.checkbox_off_background);
	    }    
	    return super.onPrepareOptionsMenu(menu);
	}

	public Activity getActivity() {
		return null;
	}

	/**
	 * A tap on a drawer row toggles its checkbox, whose listener refilters the points.
	 */
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Flipping the box triggers the listener that getView attached, which updates the
			// category and refilters the points.
			CheckBox check = (CheckBox) view.findViewById(R.id.checkBoxCategorias);
			check.setChecked(!check.isChecked());
		}
	}
}
