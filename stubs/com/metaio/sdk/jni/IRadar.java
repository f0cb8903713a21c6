/*
 * Stand-in for the metaio AR SDK's radar (not served here; nothing is rendered): it keeps its
 * textures and the geometries it shows.
 */
package com.metaio.sdk.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IRadar {
	private final List<IGeometry> objects = new ArrayList<IGeometry>();
	private final Map<IGeometry, String> objectTextures = new HashMap<IGeometry, String>();
	private String backgroundTexture, objectsDefaultTexture;
	private int anchor;

	public void setBackgroundTexture(String texturePath) {
		backgroundTexture = texturePath;
	}

	public void setObjectsDefaultTexture(String texturePath) {
		objectsDefaultTexture = texturePath;
		objectTextures.clear();
	}

	public void setObjectTexture(IGeometry geometry, String texturePath) {
		objectTextures.put(geometry, texturePath);
	}

	public void setRelativeToScreen(int anchor) {
		this.anchor = anchor;
	}

	public void add(IGeometry geometry) {
		objects.add(geometry);
	}

	public List<IGeometry> getObjects() {
		return objects;
	}

	public String getObjectTexture(IGeometry geometry) {
		return objectTextures.containsKey(geometry) ? objectTextures.get(geometry) : objectsDefaultTexture;
	}
}
