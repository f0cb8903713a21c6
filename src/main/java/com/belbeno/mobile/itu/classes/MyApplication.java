/*
 * Application-wide state created before any activity: onCreate configures the shared image loader,
 * creates the observer object and a Util for the server address, and loads the saved distance and
 * audio choice. It holds the loaded points, categories and cities plus filteredPois, which the
 * list adapter's filter overwrites; static fields keep settings reachable without an instance.
 * Several method pairs each store one boolean under key "DW" in their own preferences file, and
 * category check states are kept per category id.
 */
package com.belbeno.mobile.itu.classes;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.belbeno.mobile.itu.Test;
import com.belbeno.mobile.itu.adapters.AdapterdaListaPoiNovo;
import com.belbeno.mobile.lib.Categorias;
import com.belbeno.mobile.lib.Cidades;
import com.belbeno.mobile.lib.Pois;
import com.belbeno.mobile.lib.Util;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application {
	
	/**
	 * Returned by getObserver; the adapter filter writes the selected point id into it.
	 */
	Test mTest;
	
	/**
	 * Static copy of the saved "TocaAudio" preference, set in onCreate and setDistanciaAudio.
	 */
	public static boolean tocaAudio  = false;
	
	private String tipoUsuario;
	public Pois pois = new Pois();
	/**
	 * Overwritten by the adapter's publishResults and by setPois.
	 */
	public Pois filteredPois = new Pois();
	public Categorias categorias = new Categorias();
	public Cidades cidades = new Cidades();
	public Util util;
	
	public AdapterdaListaPoiNovo adapterPoisNovo;
	
	public static int SelectedPoi = 0; //ID Da Poi
	/**
	 * Replaced in onCreate by the saved "Distancia" value, whose default is also 20.
	 */
	public static int Distancia =20;
	
	public static String faceItu = "https://play.google.com/store/apps/details?id=com.belbeno.mobile.itu";
	public static String titulo = "Aplicativo Turismo Itu";
	
	/**
	 * Util objects take this value when built, so setServer only affects Util instances created
	 * afterwards.
	 */
	public static String server = "http://ws.turismo.example/WS";
	
	public static String cats;
	
	private SharedPreferences settings;
	private SharedPreferences.Editor editor ;
	
	public static final String PREFS_NAME = "Preferencia";
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Must run before any displayImage call, such as those made by adapter rows.
		initImageLoader(getApplicationContext()); //Contexto da Aplicação
		
		mTest = new Test();
		
		util = new Util(server);
		
		settings = getSharedPreferences(PREFS_NAME, 0);
		editor = settings.edit();
		// Defaults 20 and false apply until setDistanciaAudio has saved values.
		setDistancia(settings.getInt("Distancia", 20));
		setTocaAudio(settings.getBoolean("TocaAudio", false));
		editor.commit();

	}//onCreate

	public static void setTitulo(String titulo) {
	        MyApplication.titulo = titulo;
	    } 
	public static String getFaceItu() {
		return faceItu;
	}

	public static void setFaceItu(String faceItu) {
		MyApplication.faceItu = faceItu;
	}

	public static String getTitulo() {
		return titulo;
	}

	/**
	 * Usado para ligar o Observable e o Observer (Activity) em uma única instância da classe.
	 * @return The object to be observer.
	 */
	public Test getObserver() {
		return mTest;
	}
	
	public String getTipoUsuario() {
		return tipoUsuario;
	}

	public void setTipoUsuario(String s) {
		tipoUsuario = s;
	}

	public Pois getPois() {
		return pois;
	}

	public void setPois(Pois section) {
		// Both point at the same object, so before any filtering the filtered list is the full
		// list.
		pois = section;
		filteredPois = section;
	}

	public Categorias getCategorias() {
		return categorias;
	}

	public void setCategorias(Categorias section) {
		categorias = section;
	}

	public Cidades getCidades() {
		return cidades;
	}

	public void setCidades(Cidades section) {
		cidades = section;
	}
	
	public AdapterdaListaPoiNovo getAdapterPoisNovo() {
		return adapterPoisNovo;
	}

	public void setAdapterPoisNovo(AdapterdaListaPoiNovo section) {
			adapterPoisNovo = section;
	}
	
	public static void initImageLoader(Context context) {
        // LIFO processing loads the most recently requested images, such as rows just scrolled
        // into view, first; disk cache files are named by MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

	public static boolean isTocaAudio() {
		return tocaAudio;
	}

	public static void setTocaAudio(boolean tocaAudio) {
		MyApplication.tocaAudio = tocaAudio;
	}
	
	public static int getSelectedPoi() {
		return SelectedPoi;
	}

	public static void setSelectedPoi(int PoiSelected) {
		MyApplication.SelectedPoi = PoiSelected;
	}

	public static int getDistancia() {
		return Distancia;
	}

	public static void setDistancia(int distancia) {
		Distancia = distancia;
	}
	
	public static String getServer() {
		return server;
	}

	public static void setServer(String ser) {
		server = ser;
	}
	
	/**
	 * Saves both values and updates the static copies; commit writes synchronously.
	 */
	public void setDistanciaAudio(boolean audio, int dist)
	{
		settings = getSharedPreferences(PREFS_NAME, 0);
	    editor = settings.edit();
	    editor.putInt("Distancia", dist);
	    editor.putBoolean("TocaAudio", audio);
	    setDistancia(dist);
	    setTocaAudio(audio);
	    editor.commit();
	}
	
	public static final String PREFS_DW = "PreferenciaDW";
	/**
	 * Each flag pair uses its own file with key "DW"; the getter returns false until the setter
	 * runs, and no method here sets it back.
	 */
	public void setDW()
	{
		settings = getSharedPreferences(PREFS_DW, 0);
	    editor = settings.edit();
	    editor.putBoolean("DW", true);
	    editor.commit();
	}
	public boolean getDW()
	{
	    settings = getSharedPreferences(PREFS_DW, 0);
	    return settings.getBoolean("DW", false);
	}
	
	public static final String PREFS_AU = "PreferenciaAU";
	public void setDWAu()
	{
		settings = getSharedPreferences(PREFS_AU, 0);
	    editor = settings.edit();
	    editor.putBoolean("DW", true);
	    editor.commit();
	}
	public boolean getDWAu()
	{
	    settings = getSharedPreferences(PREFS_AU, 0);
	    return settings.getBoolean("DW", false);
	}
	
	public static final String PREFS_VID = "PreferenciaVID";
	public void setDWVid()
	{
		settings = getSharedPreferences(PREFS_VID, 0);
	    editor = settings.edit();
	    editor.putBoolean("DW", true);
	    editor.commit();
	}
	public boolean getDWVid()
	{
	    settings = getSharedPreferences(PREFS_VID, 0);
	    return settings.getBoolean("DW", false);
	}
	
	public static final String PREFS_IMG = "PreferenciaIMG";
	public void setDWImg()
	{
		settings = getSharedPreferences(PREFS_IMG, 0);
	    editor = settings.edit();
	    editor.putBoolean("DW", true);
	    editor.commit();
	}
	public boolean getDWImg()
	{
	    settings = getSharedPreferences(PREFS_IMG, 0);
	    return settings.getBoolean("DW", false);
	}
	
	public static final String PREFS_CAT = "PreferenciaCat";
	/**
	 * Key is "cat_" plus the id, e.g. id 7 becomes "cat_7".
	 */
	public void setCatCheck(int cat_id, boolean ck){
		settings = getSharedPreferences(PREFS_CAT, 0);
	    editor = settings.edit();
	    editor.putBoolean("cat_"+cat_id, ck);
	    editor.commit();
	}
	public boolean getCatCheck(int cat_id)
	{
		settings = getSharedPreferences(PREFS_CAT, 0);
		// Defaults to true, so a category never saved counts as checked.
		return settings.getBoolean("cat_"+cat_id, true);
	}
}//Classe MyApplication
