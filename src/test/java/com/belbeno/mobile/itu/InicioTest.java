/*
 * Covers the startup load in five cases: the launcher fetching the city, category, point and media
 * lists; leaving before the load ends; rotating during it; starting with no service; and starting
 * from the copies kept by an earlier run.
 */
package com.belbeno.mobile.itu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;

import com.belbeno.mobile.lib.Pois;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InicioTest extends TesteApp {

	@Test
	public void carregaListasEAbreATelaPrincipal() {
		Intent principal = iniciaLauncher();
		assertEquals(MainFragment.class.getName(), principal.getComponent().getClassName());
		// The service lists one city, three categories and five points. Point 21 carries three
		// media, and category 7's icon is saved as cat_7.png with content.
		assertEquals(1, app.getCidades().size());
		assertEquals(3, app.getCategorias().size());
		assertEquals(5, app.getPois().size());
		assertEquals("Republican Museum", app.getPois().getPoi(21).getName());
		assertEquals(3, app.getPois().getPoi(21).getMedias().size());
		assertTrue(app.getFileStreamPath("cat_7.png").length() > 0);
		assertTrue(app.getCategorias().getCat(7).getIcon() != null);
	}

	@Test
	public void sairAntesDaCargaNaoCarrega() {
		ActivityOpcao.dialog = null;
		ActivityController<ActivityOpcao> tela = Robolectric.buildActivity(ActivityOpcao.class).setup();
		// The screen is torn down right after setup. After idling the main looper for 3 s and
		// roda(300), no dialog may remain and no screen may have been started.
		tela.pause().stop().destroy();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		roda(300);
		assertNull(ActivityOpcao.dialog);
		assertNull(shadowOf(tela.get()).getNextStartedActivity());
	}

	@Test
	public void girarDuranteACargaCarregaUmaVez() {
		ActivityOpcao.dialog = null;
		ActivityController<ActivityOpcao> tela = Robolectric.buildActivity(ActivityOpcao.class).setup();
		Configuration deitada = new Configuration(tela.get().getResources().getConfiguration());
		deitada.orientation = Configuration.ORIENTATION_LANDSCAPE;
		tela.configurationChange(deitada);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent principal = null;
		// Waits in roda(100) steps, up to 300 tries, for the main screen. A further roda(1500)
		// with no second start shows that the rotation did not load twice.
		for (int i = 0; i < 300 && principal == null; i++) {
			roda(100);
			principal = shadowOf(tela.get()).getNextStartedActivity();
		}
		assertEquals(MainFragment.class.getName(), principal.getComponent().getClassName());
		roda(1500);
		assertNull(shadowOf(tela.get()).getNextStartedActivity());
	}

	@Test
	public void semPontosAvisaEFica() {
		servidor.para();
		assertNull(iniciaLauncher());
		assertEquals(app.getString(R.string.nopoi), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void semServicoUsaAsListasGuardadas() {
		iniciaLauncher();
		// With the service stopped and the points cleared, the second launch still gets five
		// points and the Museums category with its icon. These come from the files stored by the
		// first launch, which XMLParser.getXmlFromUrl reads back when a download fails.
		servidor.para();
		app.setPois(new Pois());
		Intent principal = iniciaLauncher();
		assertEquals(MainFragment.class.getName(), principal.getComponent().getClassName());
		assertEquals(5, app.getPois().size());
		assertEquals("Museums", app.getCategorias().getCat(7).getNome());
		assertTrue(app.getCategorias().getCat(7).getIcon() != null);
	}
}
