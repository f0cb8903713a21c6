/*
 * Checks Util's distance calculation and its text helpers.
 */
package com.belbeno.mobile.lib;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class UtilTest {
	private final Util util = new Util("http://127.0.0.1/WS");

	@Test
	public void distanciaEmMetrosEQuilometros() {
		// One degree of latitude is about 111195 m, and "K" gives the same in km.
		assertEquals(111195, util.distance(-23, -47, -24, -47, "M"), 1);
		assertEquals(111.195, util.distance(-23, -47, -24, -47, "K"), 0.001);
		// 999.4 m stays in metres, while 1240 m becomes "1.2 km".
		assertEquals("999 metros", util.distanceString(999.4, "km", "metros"));
		assertEquals("1.2 km", util.distanceString(1240, "km", "metros"));
	}

	@Test
	public void listaDeCategoriasParaOFiltro() {
		// Joins with commas, and an empty list gives "".
		assertEquals("3,7", util.arrayToString(Arrays.asList("3", "7")));
		assertEquals("", util.arrayToString(Arrays.<String>asList()));
	}
}
