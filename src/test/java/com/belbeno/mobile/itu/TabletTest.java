package com.belbeno.mobile.itu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class TabletTest extends TesteApp {

	@Test
	public void listaComDetalheSegueASelecao() {
		MainFragment main = iniciaApp();
		assertTrue(main.mSectionsPagerAdapter.listaFragment instanceof ListaPontosFragmentComDetalhe);
		View detalhe = main.findViewById(R.id.layoutDetalhe);
		TextView nome = (TextView) detalhe.findViewById(R.id.textViewNomePonto);
		assertEquals("Candelaria Mother Church", nome.getText().toString());
		tocaPonto(main, 22);
		assertEquals("Energy Museum", nome.getText().toString());
		assertEquals("Museums", ((TextView) detalhe.findViewById(R.id.textViewCategoriaPonto)).getText().toString());
	}
}
