/*
 * Pairs the display name of each language with its two-letter code.
 */
package com.belbeno.mobile.lib;

public final class Languages {
	public final static String INGLES = "English";
	public final static String INGLES_CODE = "en";
	public final static String PORTUGUES = "Português";
	public final static String PORTUGUES_CODE = "pt";
}
