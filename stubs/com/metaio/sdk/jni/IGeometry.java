/*
 * Stand-in for the metaio AR SDK's geometry (not served here; nothing is rendered): it keeps its
 * image and position.
 */
package com.metaio.sdk.jni;

public class IGeometry {
	public static final int ANCHOR_TL = 1;
	private final String imagePath;
	private LLACoordinate translationLLA;

	IGeometry(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setTranslationLLA(LLACoordinate translation) {
		translationLLA = translation;
	}

	public LLACoordinate getTranslationLLA() {
		return translationLLA;
	}

	public void setScale(float scale, boolean concat) {
	}
}
