/*
 * Exercises the main screen as a user does: the pager tabs, the share and exit menu items, the
 * category drawer and the "check" item that clears or restores every category. It also covers the
 * settings dialog, whose audio and distance values must survive a reload of the application. The
 * media download dialog is tested with partial, complete, failed and offline downloads. Every test
 * starts from iniciaApp, and the dialogs are found through the fragment tagged "missiles".
 */
package com.belbeno.mobile.itu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.widget.ActivityChooserModel;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ShareActionProvider;

import com.android.internal.view.menu.MenuBuilder;
import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Media;
import com.belbeno.mobile.lib.Poi;
import com.viewpagerindicator.TitlePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TelaPrincipalTest extends TesteApp {

	@Test
	public void abasMenuCompartilharESair() {
		MainFragment main = iniciaApp();
		TitlePageIndicator indicador = (TitlePageIndicator) main.findViewById(R.id.titles);
		// Moving the indicator also moves the pager, since the two are linked.
		indicador.setCurrentItem(1);
		assertEquals(1, main.mViewPager.getCurrentItem());
		assertEquals("CITY", main.mSectionsPagerAdapter.getPageTitle(0));
		assertEquals("POINTS LIST", main.mSectionsPagerAdapter.getPageTitle(1));
		// The options menu is built by hand so that the share provider and the items' visibility
		// can be inspected.
		MenuBuilder menu = new MenuBuilder(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menu_item_share).getActionProvider() instanceof ShareActionProvider);
		// The share provider keeps its intent in the chooser model under the default history file
		// name.
		Intent compartilhar = ActivityChooserModel.get(main, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertEquals(Intent.ACTION_SEND, compartilhar.getAction());
		assertEquals(MyApplication.getFaceItu(), compartilhar.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(menu.findItem(R.id.sair).isVisible());
		assertFalse(menu.findItem(R.id.check).isVisible());
		shadowOf(main).clickMenuItem(R.id.sair);
		assertTrue(main.isFinishing());
	}

	/**
	 * Counts the filtered points of one category id; it is 0 once the drawer has filtered that
	 * category out.
	 */
	private static int pontosDaCategoria(MyApplication app, int categoria) {
		int n = 0;
		for (Poi poi : app.filteredPois)
			if (poi.getCategoria().getId() == categoria)
				n++;
		return n;
	}

	@Test
	public void gavetaFiltraPorCategoria() {
		MainFragment main = iniciaApp();
		ListView gaveta = (ListView) main.findViewById(R.id.drawer);
		assertEquals(5, app.filteredPois.size());
		// Tapping row 1 (id 7) drops category 7: 5 points go down to 3. The second tap brings its
		// 2 points back.
		gaveta.performItemClick(gaveta.getChildAt(1), 1, 7);
		assertEquals(0, pontosDaCategoria(app, 7));
		assertEquals(3, app.filteredPois.size());
		gaveta.performItemClick(gaveta.getChildAt(1), 1, 7);
		assertEquals(2, pontosDaCategoria(app, 7));

		// The check item empties the filter and unticks the drawer's boxes. A second click
		// restores all 5 points.
		shadowOf(main).clickMenuItem(R.id.check);
		assertEquals(0, app.filteredPois.size());
		assertFalse(((CheckBox) gaveta.getChildAt(0).findViewById(R.id.checkBoxCategorias)).isChecked());
		shadowOf(main).clickMenuItem(R.id.check);
		assertEquals(5, app.filteredPois.size());
	}

	/**
	 * Idles 100 ms so the DialogFragment is attached before its AlertDialog is read.
	 */
	private static AlertDialog dialogo(MainFragment main) {
		roda(100);
		return (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("missiles")).getDialog();
	}

	@Test
	public void configuracaoGuardaAudioEDistancia() {
		MainFragment main = iniciaApp();
		shadowOf(main).clickMenuItem(R.id.config);
		AlertDialog dialogo = dialogo(main);
		((CheckBox) dialogo.findViewById(R.id.checkBoxAudio)).setChecked(true);
		((EditText) dialogo.findViewById(R.id.editTextDistanciaTocaAudio)).setText("150");
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		roda(100);

		// The statics are overwritten before app.onCreate(), so the asserts pass only if the
		// values were stored and reloaded.
		MyApplication.setTocaAudio(false);
		MyApplication.setDistancia(20);
		app.onCreate();
		assertTrue(MyApplication.isTocaAudio());
		assertEquals(150, MyApplication.getDistancia());

		// an empty distance keeps the stored one
		shadowOf(main).clickMenuItem(R.id.config);
		dialogo = dialogo(main);
		((EditText) dialogo.findViewById(R.id.editTextDistanciaTocaAudio)).setText("");
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		roda(100);
		assertEquals(150, MyApplication.getDistancia());
	}

	/**
	 * Opens the download dialog, ticks the given boxes, confirms, then waits 1500 ms for the files
	 * to come from the test server.
	 */
	private static void baixa(MainFragment main, int... caixas) {
		shadowOf(main).clickMenuItem(R.id.download);
		AlertDialog dialogo = dialogo(main);
		for (int caixa : caixas)
			((CheckBox) dialogo.findViewById(caixa)).setChecked(true);
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		roda(1500);
	}

	@Test
	public void baixaMidiasEscolhidas() {
		MainFragment main = iniciaApp();
		baixa(main, R.id.CheckBoxSom, R.id.CheckBoxImagens);
		assertTrue(app.getFileStreamPath("103_en.mp3").length() > 0);
		assertTrue(app.getFileStreamPath("101_en.png").length() > 0);
		assertFalse(app.getFileStreamPath("104_en.mp4").exists());

		// Boxes for media already on disk come back disabled, and only video can still be chosen.
		shadowOf(main).clickMenuItem(R.id.download);
		AlertDialog dialogo = dialogo(main);
		assertFalse(dialogo.findViewById(R.id.CheckBoxSom).isEnabled());
		assertFalse(dialogo.findViewById(R.id.CheckBoxImagens).isEnabled());
		assertTrue(dialogo.findViewById(R.id.CheckBoxVideo).isEnabled());
		dialogo.dismiss();

		baixa(main, R.id.CheckBoxVideo);
		assertTrue(app.getFileStreamPath("104_en.mp4").length() > 0);
		shadowOf(main).clickMenuItem(R.id.download);
		// With every media type saved, the download item shows this toast instead of the dialog.
		assertEquals(main.getString(R.string.dwmidiascompleto), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void midiaQueFalhaFicaParaOutraVez() {
		MainFragment main = iniciaApp();
		Media audio = app.getPois().getPoi(21).getMedias().getAudio();
		// The audio now points at another URL on the test server, and no file is saved from it.
		// Its box therefore stays enabled for another try.
		audio.setS3_url(servidor.getUrl() + "/arquivos/nada.mp3");
		baixa(main, R.id.CheckBoxSom);
		assertFalse(app.getFileStreamPath("103_en.mp3").exists());
		shadowOf(main).clickMenuItem(R.id.download);
		assertTrue(dialogo(main).findViewById(R.id.CheckBoxSom).isEnabled());
	}

	@Test
	public void baixarSemConexaoAvisa() {
		MainFragment main = iniciaApp();
		// With no active network, the download item only shows the no-connection toast.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(main).clickMenuItem(R.id.download);
		assertEquals(main.getString(R.string.dwmidiassemnet), ShadowToast.getTextOfLatestToast());
	}
}
