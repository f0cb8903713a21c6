package com.belbeno.mobile.itu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
}
