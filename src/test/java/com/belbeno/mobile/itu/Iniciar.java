package com.belbeno.mobile.itu;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test run): the web service stand-in on loopback,
 * the launcher from the manifest, its load followed to the main screen, and what that screen
 * shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar extends TesteApp {

	private static String texto(View linha, int id) {
		return ((TextView) linha.findViewById(id)).getText().toString();
	}

	@Test
	public void inicia() {
		System.out.println("Serviço (stand-in): " + servidor.getUrl());
		MainFragment main = iniciaApp();
		System.out.println("Tela: " + main.getClass().getSimpleName());
		System.out.println("Abas: " + main.mSectionsPagerAdapter.getPageTitle(0) + " | " + main.mSectionsPagerAdapter.getPageTitle(1));
		ListView pontos = (ListView) main.findViewById(R.id.listaPois);
		System.out.println("Pontos:");
		for (int i = 0; i < pontos.getAdapter().getCount(); i++) {
			View linha = pontos.getAdapter().getView(i, null, pontos);
			System.out.println("  " + texto(linha, R.id.textViewNomePonto) + " - " + texto(linha, R.id.textViewCategoriaPonto)
					+ " - " + texto(linha, R.id.textViewDistanciaPonto));
		}
		ListView gaveta = (ListView) main.findViewById(R.id.drawer);
		System.out.println("Categorias (gaveta):");
		for (int i = 0; i < gaveta.getChildCount(); i++)
			System.out.println("  [" + (((CheckBox) gaveta.getChildAt(i).findViewById(R.id.checkBoxCategorias)).isChecked() ? "x" : " ")
					+ "] " + texto(gaveta.getChildAt(i), R.id.textViewCategoria));
	}
}
