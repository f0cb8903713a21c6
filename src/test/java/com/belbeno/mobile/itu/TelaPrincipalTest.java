package com.belbeno.mobile.itu;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.viewpagerindicator.TitlePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelaPrincipalTest extends TesteApp {

	@Test
	public void abasComIndicador() {
		MainFragment main = iniciaApp();
		roda(500);
		assertEquals("CITY", main.mSectionsPagerAdapter.getPageTitle(0));
		assertEquals("POINTS LIST", main.mSectionsPagerAdapter.getPageTitle(1));
		TitlePageIndicator indicador = (TitlePageIndicator) main.findViewById(R.id.titles);
		ListView drawer = (ListView) main.findViewById(R.id.drawer);
		assertEquals(3, drawer.getChildCount());
	}
}
