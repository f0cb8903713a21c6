package com.belbeno.mobile.itu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belbeno.mobile.lib.Pois;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InicioTest extends TesteApp {

	@Test
	public void carregaListasEAbreATelaPrincipal() {
		Intent principal = iniciaLauncher();
		assertEquals(MainFragment.class.getName(), principal.getComponent().getClassName());
		assertEquals(1, app.getCidades().size());
		assertEquals(3, app.getCategorias().size());
		assertEquals(5, app.getPois().size());
		assertEquals("Republican Museum", app.getPois().getPoi(21).getName());
		assertEquals(3, app.getPois().getPoi(21).getMedias().size());
		assertTrue(app.getFileStreamPath("cat_7.png").length() > 0);
		assertTrue(app.getCategorias().getCat(7).getIcon() != null);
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
		servidor.para();
		app.setPois(new Pois());
		Intent principal = iniciaLauncher();
		assertEquals(MainFragment.class.getName(), principal.getComponent().getClassName());
		assertEquals(5, app.getPois().size());
		assertEquals("Museums", app.getCategorias().getCat(7).getNome());
		assertTrue(app.getCategorias().getCat(7).getIcon() != null);
	}
}
