/*
 * Runs the app with the sw600dp qualifier, where the points list carries a detail pane beside it.
 * The tests check that the pane follows a tap, and that it is hidden when the screen is recreated
 * with every category filtered out. They also check that a proximity audio keeps playing when the
 * next location reading arrives.
 */
package com.belbeno.mobile.itu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class TabletTest extends TesteApp {

	@Test
	public void listaComDetalheSegueASelecao() {
		MainFragment main = iniciaApp();
		// Under sw600dp the pager's list page is the subclass that carries the detail pane.
		assertTrue(main.mSectionsPagerAdapter.listaFragment instanceof ListaPontosFragmentComDetalhe);
		View detalhe = main.findViewById(R.id.layoutDetalhe);
		TextView nome = (TextView) detalhe.findViewById(R.id.textViewNomePonto);
		// Before any tap the pane already shows a point.
		assertEquals("Candelaria Mother Church", nome.getText().toString());
		tocaPonto(main, 22);
		assertEquals("Energy Museum", nome.getText().toString());
		assertEquals("Museums", ((TextView) detalhe.findViewById(R.id.textViewCategoriaPonto)).getText().toString());

		// no location known yet: the map opens all the same
		detalhe.findViewById(R.id.imageButtomMapaCategoriaGooglePonto).performClick();
		Intent mapa = shadowOf(main).getNextStartedActivity();
		assertEquals(GMapaActivity.class.getName(), mapa.getComponent().getClassName());
	}

	@Test
	public void semCategoriasODetalheSomeAoRecriar() {
		MainFragment main = iniciaApp();
		shadowOf(main).clickMenuItem(R.id.check);
		assertEquals(0, app.filteredPois.size());
		// Recreates the screen with the same intent while app.filteredPois is still empty.
		MainFragment outra = Robolectric.buildActivity(MainFragment.class, main.getIntent()).setup().get();
		roda(100);
		assertEquals(View.INVISIBLE, outra.findViewById(R.id.layoutDetalhe).getVisibility());
	}

	@Test
	public void audioPorProximidadeNaoCortaNaProximaLeitura() {
		// Turns on proximity audio with a 100 m radius.
		app.setDistanciaAudio(true, 100);
		MainFragment main = iniciaApp();
		String audio = app.filteredPois.getPoi(21).getMedias().getAudio().getSavedUrl(app);
		// Gives the shadow player this file's length, 600000 ms, so the audio is still playing
		// when the second fix arrives.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(600000, 0));
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// This fix must bring up the Republican Museum in the pane and start its audio.
		shadowOf(lm).simulateLocation(local(-23.2649, -47.2990, 0));
		roda(300);
		TextView nome = (TextView) main.findViewById(R.id.layoutDetalhe).findViewById(R.id.textViewNomePonto);
		assertEquals("Republican Museum", nome.getText().toString());
		// mediaPlayer is a private field, so it is read by reflection.
		MediaPlayer player = ReflectionHelpers.getField(main.mSectionsPagerAdapter.listaFragment, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

		double antes = app.filteredPois.getPoi(22).getDistance();
		// The fix is dated 20000 ms ahead so the location manager's minimum interval passes. It is
		// 0.0001° further north, about 11 m, so the distances are recomputed, as the next
		// assertion checks.
		shadowOf(lm).simulateLocation(local(-23.2648, -47.2990, 20000));
		roda(100);
		assertTrue(app.filteredPois.getPoi(22).getDistance() != antes);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
	}
}
