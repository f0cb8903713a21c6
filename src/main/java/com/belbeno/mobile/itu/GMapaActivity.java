/*
 * Reads everything from the shared MyApplication: markers come from filteredPois, the point to
 * centre on is looked up in that same list, and the fallback view comes from the city list. All of
 * this happens once in onCreate, before any user input.
 */
package com.belbeno.mobile.itu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Cidade;
import com.belbeno.mobile.lib.Poi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Map of the filtered points, centred on the point of extra poiId, or else on the city. With extra
 * rota, a line runs from extras lat/lng to that point.
 */
public class GMapaActivity extends FragmentActivity {

	private static final float ZOOM_PONTO = 16;
	private static MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gmapa);
		application = (MyApplication) getApplication();

		GoogleMap mapa = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		for (Poi poi : application.filteredPois) {
			mapa.addMarker(poi.getMarker());
		}

		// Without a poiId extra the id read is 0. The else branch runs whenever this lookup gives
		// null.
		Poi poi = application.filteredPois.getPoi(getIntent().getIntExtra("poiId", 0));
		if (poi != null) {
			LatLng ponto = poi.getMarker().getPosition();
			mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(ponto, ZOOM_PONTO));
			// A missing lat or lng extra reads as 0. In DetalheTest the line runs from the device
			// fix at latitude -23.2700 to point 11 at longitude -47.2996, in that order.
			if (getIntent().getBooleanExtra("rota", false)) {
				LatLng local = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
				mapa.addPolyline(new PolylineOptions().add(local, ponto));
			}
		} else {
			// CidadeTest expects latitude -23.2640 at zoom 15 here, against ZOOM_PONTO 16 on the
			// point branch.
			Cidade cidade = application.getCidades().getCid(1);
			mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(cidade.getPosition(), cidade.getZoom()));
		}
	}
}
