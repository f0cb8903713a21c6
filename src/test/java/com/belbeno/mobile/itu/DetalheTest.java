/*
 * Opens the point detail screen for points 11, 21 and 22 and checks each of its buttons. These
 * cover the site and phone intents, the photo pager, the audio toggle, the video player, augmented
 * reality, the share menu, exit, and the route map with and without a device location.
 */
package com.belbeno.mobile.itu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ShareActionProvider;
import android.widget.VideoView;

import com.android.internal.view.menu.MenuBuilder;
import com.belbeno.mobile.lib.Poi;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DetalheTest extends TesteApp {

	@Test
	public void mostraOPontoEAbreSiteFoneEFotos() {
		DetalhePontoActivity detalhe = abreDetalhe(21);
		assertEquals("Republican Museum", detalhe.getActionBar().getTitle());
		assertEquals("Museums", ((TextView) detalhe.findViewById(R.id.textViewCategoriaPonto)).getText().toString());
		assertEquals("House of the Republican Convention of 1873.",
				((TextView) detalhe.findViewById(R.id.textViewDescricaoPonto)).getText().toString());
		// Point 21 has photos and an audio, but its video button stays invisible. Point 22 is the
		// one used for video.
		assertEquals(View.INVISIBLE, detalhe.findViewById(R.id.imageButtonVideo).getVisibility());

		detalhe.findViewById(R.id.imageButtonSite).performClick();
		// Each button fires one intent, read back in order from the shadow's queue. The first is
		// ACTION_VIEW with the site URL, then ACTION_DIAL with a tel: URI.
		Intent site = shadowOf(detalhe).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://museu.example.org/", site.getDataString());
		detalhe.findViewById(R.id.imageButtonFone).performClick();
		Intent fone = shadowOf(detalhe).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, fone.getAction());
		assertEquals("tel:1100000002", fone.getDataString());

		detalhe.findViewById(R.id.imageButtonFoto).performClick();
		ImagePagerActivity fotos = abreProxima(detalhe, ImagePagerActivity.class);
		// Point 21's two photos give two pager pages.
		assertEquals(2, ((ViewPager) fotos.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void tocaEParaOAudio() {
		DetalhePontoActivity detalhe = abreDetalhe(21);
		Poi poi = app.filteredPois.getPoi(21);
		String audio = poi.getMedias().getAudio().getSavedUrl(detalhe);
		// ShadowMediaPlayer only accepts data sources registered beforehand. MediaInfo(2000, 0)
		// gives a 2000 ms track that prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(2000, 0));
		ImageButton botao = (ImageButton) detalhe.findViewById(R.id.imageButtonAudio);
		botao.performClick();
		roda(300);
		// The first tap starts playback and swaps the icon to ic_stop. The second tap swaps it
		// back to ic_sound.
		assertEquals(R.drawable.ic_stop, shadowOf(botao.getDrawable()).getCreatedFromResId());
		// The player is taken from the activity's mediaPlayer field by reflection, to check its
		// shadow state.
		MediaPlayer player = ReflectionHelpers.getField(detalhe, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		botao.performClick();
		assertEquals(R.drawable.ic_sound, shadowOf(botao.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void abreOVideo() {
		DetalhePontoActivity detalhe = abreDetalhe(22);
		detalhe.findViewById(R.id.imageButtonVideo).performClick();
		GalleryVideoActivity video = abreProxima(detalhe, GalleryVideoActivity.class);
		VideoView view = (VideoView) video.findViewById(R.id.video);
		// The video URI must be the saved URL of point 22's video, and playback must already have
		// started in onCreate.
		assertEquals(app.filteredPois.getPoi(22).getMedias().getVideo().getSavedUrl(app), shadowOf(view).getVideoURIString());
		assertTrue(view.isPlaying());

		detalhe.findViewById(R.id.imageButtomMapaRealidadeCategoriaPonto).performClick();
		roda(100);
		abreProxima(detalhe, ActivityRealidadeAumentada.class);
		// Building the menu by hand lets onCreateOptionsMenu set the share provider's intent. That
		// intent is then read back through the default share history file.
		MenuBuilder menu = new MenuBuilder(detalhe);
		detalhe.onCreateOptionsMenu(menu);
		Intent compartilhar = ActivityChooserModel.get(detalhe, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertEquals(Intent.ACTION_SEND, compartilhar.getAction());
		shadowOf(detalhe).clickMenuItem(R.id.sair);
		assertTrue(detalhe.isFinishing());
	}

	@Test
	public void rotaComLocalAbreOMapaSemLocalPedeAtivar() {
		DetalhePontoActivity detalhe = abreDetalhe(11);
		detalhe.findViewById(R.id.imageButtonRota).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialogo);
		// With no location yet, the route button for point 11 shows the enable-location dialog
		// instead of a map. The plain map button still opens GMapaActivity.
		assertEquals(detalhe.getString(R.string.habilitalocalizacao), shadowOf(dialogo).getMessage().toString());
		// the map needs no location
		detalhe.findViewById(R.id.imageButtomMapaCategoriaGooglePonto).performClick();
		abreProxima(detalhe, GMapaActivity.class);

		Location local = new Location(LocationManager.GPS_PROVIDER);
		local.setLatitude(-23.2700);
		local.setLongitude(-47.3000);
		// A simulated GPS fix at -23.2700, -47.3000 lets the route open the map. The camera sits
		// on point 11 at -23.2643, and the polyline runs from the fix (first point, latitude
		// -23.2700) to the point (second point, longitude -47.2996).
		shadowOf((LocationManager) detalhe.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(local);
		detalhe.findViewById(R.id.imageButtonRota).performClick();
		GMapaActivity mapa = abreProxima(detalhe, GMapaActivity.class);
		GoogleMap gmap = ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(5, gmap.getMarkers().size());
		assertEquals(-23.2643, gmap.getCamera().target.latitude, 1e-9);
		assertEquals(-23.2700, gmap.getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
		assertEquals(-47.2996, gmap.getPolylines().get(0).getPoints().get(1).longitude, 1e-9);
	}
}
