/*
 * Exercises the point list on the main screen: text search, the category drawer, clearing, tapping
 * a row, ordering by device location, automatic audio for a nearby point, and the adapter filter's
 * category/name string.
 */
package com.belbeno.mobile.itu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belbeno.mobile.itu.adapters.AdapterdaListaPoiNovo;
import com.belbeno.mobile.itu.classes.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PontosTest extends TesteApp {

	/**
	 * Joins the adapter's item ids with spaces, for example "21 22", so the list contents compare
	 * as one string.
	 */
	private static String nomes(ListView lista) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			sb.append(lista.getAdapter().getItemId(i)).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void listaBuscaLimparETocar() {
		MainFragment main = iniciaApp();
		ListView lista = (ListView) main.findViewById(R.id.listaPois);
		View linha = lista.getChildAt(2);
		assertEquals("Republican Museum", ((TextView) linha.findViewById(R.id.textViewNomePonto)).getText().toString());
		assertEquals("Museums", ((TextView) linha.findViewById(R.id.textViewCategoriaPonto)).getText().toString());
		// Row 2 is point 21 at distance 0. Its audio icon is shown and its video icon hidden.
		assertEquals("Distance: 0 meters", ((TextView) linha.findViewById(R.id.textViewDistanciaPonto)).getText().toString());
		assertEquals(View.VISIBLE, linha.findViewById(R.id.imageViewAudio).getVisibility());
		assertEquals(View.INVISIBLE, linha.findViewById(R.id.imageViewVideo).getVisibility());

		EditText busca = (EditText) main.findViewById(R.id.editTextBuscaPontos);
		busca.setText("museum");
		// The lower-case "museum" matches point 21's "Republican Museum" as well as point 22.
		assertEquals("21 22", nomes(lista));
		ListView gaveta = (ListView) main.findViewById(R.id.drawer);
		// Tapping drawer row 1, id 7, takes the Museums category out of the filter. "church" then
		// leaves only 11, and clearing the search gives 11 12 31, without 21 and 22.
		gaveta.performItemClick(gaveta.getChildAt(1), 1, 7);
		busca.setText("church");
		assertEquals("11", nomes(lista));
		main.findViewById(R.id.buttomLimpar).performClick();
		assertEquals("", busca.getText().toString());
		assertEquals("11 12 31", nomes(lista));

		tocaPonto(main, 31);
		Intent detalhe = shadowOf(main).getNextStartedActivity();
		assertEquals(DetalhePontoActivity.class.getName(), detalhe.getComponent().getClassName());
		// Tapping point 31 starts the detail screen and sets the observer to 31.
		assertEquals(31, app.getObserver().getValue());
	}

	@Test
	public void localizacaoOrdenaETocaAudioUmaVez() {
		app.setDistanciaAudio(true, 100);
		MainFragment main = iniciaApp();
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// With audio set to play within 100, a fix at -23.2649, -47.2990 sorts the list nearest
		// first: 21, then 11, with 22 last. The detail screen opens by itself with audio extra 1,
		// and playback starts.
		shadowOf(lm).simulateLocation(local(-23.2649, -47.2990, 0));
		roda(100);
		assertEquals(21, app.filteredPois.get(0).getId());
		assertEquals(11, app.filteredPois.get(1).getId());
		assertEquals(22, app.filteredPois.get(4).getId());
		String audio = app.filteredPois.getPoi(21).getMedias().getAudio().getSavedUrl(app);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(2000, 0));
		DetalhePontoActivity detalhe = abreProxima(main, DetalhePontoActivity.class);
		assertEquals(1, detalhe.getIntent().getIntExtra("audio", -1));
		assertEquals("Republican Museum", detalhe.getActionBar().getTitle());
		roda(300);
		MediaPlayer player = ReflectionHelpers.getField(detalhe, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

		// This moves the fix 0.0001° of latitude, about 11 m by Util.distance (6371000 × 0.0001 ×
		// π/180). That move must not open the detail screen again.
		shadowOf(lm).simulateLocation(local(-23.2648, -47.2990, 0));
		roda(100);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void audioDoPontoMaisProximo() {
		app.setDistanciaAudio(true, 200);
		MainFragment main = iniciaApp();
		// Point 21's audio is added to point 31. With both in range of 200, the fix at -23.2638,
		// -47.2991 selects 31.
		app.filteredPois.getPoi(31).getMedias().add(app.filteredPois.getPoi(21).getMedias().getAudio());
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(local(-23.2638, -47.2991, 0));
		roda(100);
		assertEquals(31, app.getObserver().getValue());
		assertEquals("Padre Miguel Square", abreProxima(main, DetalhePontoActivity.class).getActionBar().getTitle());
	}

	@Test
	public void filtroCategoriasAntesDaBarraNomeDepois() {
		iniciaLauncher();
		AdapterdaListaPoiNovo adapter = app.adapterPoisNovo;
		// The constraint is category ids, a slash, then a name. "3,9/" keeps 11 12 31, and
		// "CHURCH" matches case-insensitively to give 11. Category 7 has no church. No ids before
		// the slash leaves nothing and the observer at 0.
		adapter.getFilter().filter("3,9/");
		assertEquals("[11, 12, 31]", ids(app));
		adapter.getFilter().filter("3,9/CHURCH");
		assertEquals("[11]", ids(app));
		adapter.getFilter().filter("7/church");
		assertEquals("[]", ids(app));
		adapter.getFilter().filter("/church");
		assertEquals(0, adapter.getCount());
		assertEquals(0, app.getObserver().getValue());
	}

	private static String ids(MyApplication app) {
		// Renders the filtered ids in brackets, for example "[11, 12, 31]".
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < app.filteredPois.size(); i++)
			sb.append(i > 0 ? ", " : "").append(app.filteredPois.get(i).getId());
		return sb.append("]").toString();
	}
}
