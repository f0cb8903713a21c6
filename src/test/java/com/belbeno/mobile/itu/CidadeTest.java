/*
 * Drives the city section of the main screen under Robolectric: the city image, the description,
 * the map button and the augmented reality button. It also checks the warning shown when the
 * filtered list is empty.
 */
package com.belbeno.mobile.itu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbeno.mobile.lib.Pois;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CidadeTest extends TesteApp {

	@Test
	public void imagemDescricaoEMapaDaCidade() {
		MainFragment main = iniciaApp();
		ImageView foto = (ImageView) main.findViewById(R.id.fragment_activity_descricao_imageview_foto_cidade);
		String url = app.getCidades().getCid(1).getUrlImagem();
		// The city image URL must point at itu.png under /WS/arquivos. After roda(1000) the test
		// expects that image both in the loader's disc cache and drawn as a bitmap.
		assertTrue(url.endsWith("/WS/arquivos/itu.png"));
		roda(1000);
		assertTrue(ImageLoader.getInstance().getDiscCache().get(url).length() > 0);
		assertTrue(foto.getDrawable() instanceof BitmapDrawable);
		assertEquals(main.getString(R.string.descricao),
				((TextView) main.findViewById(R.id.fragment_activity_descricao_textview_descricao_cidade)).getText().toString());

		main.findViewById(R.id.fragment_activity_imagebutton_mapa).performClick();
		roda(100);
		GMapaActivity mapa = abreProxima(main, GMapaActivity.class);
		GoogleMap gmap = ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Five markers means every filtered point is drawn. Zoom 15 rather than ZOOM_PONTO 16
		// shows that GMapaActivity found no point for poiId and fell back to city 1.
		assertEquals(5, gmap.getMarkers().size());
		assertEquals(-23.2640, gmap.getCamera().target.latitude, 1e-9);
		assertEquals(15, gmap.getCamera().zoom, 0);
		assertTrue(gmap.getPolylines().isEmpty());

		main.findViewById(R.id.fragment_activity_imagebutton_realidade).performClick();
		roda(100);
		ActivityRealidadeAumentada ra = abreProxima(main, ActivityRealidadeAumentada.class);
		// Expects the static counter num of FragmentDescricaoCidade to read 2 at this point.
		assertEquals(2, FragmentDescricaoCidade.num);
		ra.findViewById(R.id.buttonFechar).performClick();
		assertTrue(ra.isFinishing());
	}

	@Test
	public void semPontosFiltradosAvisa() {
		MainFragment main = iniciaApp();
		// An empty Pois list replaces the filtered points before the tap. The map button must then
		// show the nopois toast and start no activity.
		app.filteredPois = new Pois();
		main.findViewById(R.id.fragment_activity_imagebutton_mapa).performClick();
		roda(100);
		assertEquals(main.getString(R.string.nopois), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
