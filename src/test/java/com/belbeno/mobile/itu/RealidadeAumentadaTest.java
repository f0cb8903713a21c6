/*
 * Drives the augmented reality view end to end through the launcher, the points drawer and the AR
 * button. It checks that each filtered point gets one panel, shared by the radar and the billboard
 * group, and that touching a panel marks it and opens that point's detail. The touched point
 * becomes the app's selection once the AR view is destroyed. A later AR visit closed without a
 * touch leaves the selection as it was.
 */
package com.belbeno.mobile.itu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.belbeno.mobile.lib.Poi;
import com.metaio.sdk.jni.IBillboardGroup;
import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.IRadar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RealidadeAumentadaTest extends TesteApp {

	@Test
	public void umPainelPorPontoEToqueAbreODetalhe() {
		MainFragment main = iniciaApp();
		assertEquals(11, app.getObserver().getValue());
		ListView gaveta = (ListView) main.findViewById(R.id.drawer);
		// Taps the drawer row whose id is 3 before the AR view opens, so the view is built from
		// the filtered list.
		gaveta.performItemClick(gaveta.getChildAt(0), 0, 3);
		main.findViewById(R.id.fragment_activity_imagebutton_realidade).performClick();
		// Lets the click's work run on the main looper before the started activity is read.
		roda(100);
		ActivityRealidadeAumentada ra = abreProxima(main, ActivityRealidadeAumentada.class);

		IRadar radar = ra.metaioSDK.getRadar();
		IBillboardGroup grupo = ra.metaioSDK.getBillboardGroups().get(0);
		assertEquals(3, radar.getObjects().size());
		// List.equals checks that radar and billboard group hold the same geometries in the same
		// order.
		assertEquals(radar.getObjects(), grupo.getBillboards());
		assertTrue(radar.getObjectTexture(null).endsWith("yellow.png"));
		Poi museu = app.filteredPois.getPoi(22);
		IGeometry painel = null;
		// A panel is matched by its image file in the cache dir, named after the point. If nothing
		// matches, painel stays null and the next line throws.
		for (IGeometry g : radar.getObjects())
			if (g.getImagePath().equals(new File(ra.getCacheDir(), museu.getName() + ".png").getPath()))
				painel = g;
		assertTrue(new File(painel.getImagePath()).length() > 0);
		assertEquals(museu.getMarker().getPosition().latitude, painel.getTranslationLLA().getLatitude(), 1e-9);

		ra.onGeometryTouched(painel);
		assertTrue(radar.getObjectTexture(painel).endsWith("red.png"));
		assertTrue(ra.isFinishing());
		// Android creates the detail before it destroys the AR view
		DetalhePontoActivity detalhe = abreProxima(ra, DetalhePontoActivity.class);
		assertEquals("Energy Museum", detalhe.getActionBar().getTitle());
		// The selection reaches the observer only after onDestroy, which is called here by hand.
		ra.onDestroy();
		assertEquals(22, app.getObserver().getValue());

		// opened again and closed untouched, it leaves the selection alone
		tocaPonto(main, 31);
		abreProxima(main, DetalhePontoActivity.class);
		main.findViewById(R.id.fragment_activity_imagebutton_realidade).performClick();
		roda(100);
		abreProxima(main, ActivityRealidadeAumentada.class).onDestroy();
		assertEquals(31, app.getObserver().getValue());
	}
}
