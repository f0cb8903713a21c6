/*
 * Stand-in for the metaio AR SDK's radar (not served here; nothing is rendered): it keeps the
 * geometries it shows and their textures.
 */
package com.metaio.sdk.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IRadar {
	private final List<IGeometry> objects = new ArrayList<IGeometry>();
	private final Map<IGeometry, String> objectTextures = new HashMap<IGeometry, String>();
	private String objectsDefaultTexture;

	public void setBackgroundTexture(String texturePath) {
	}

	public void setObjectsDefaultTexture(String texturePath) {
		objectsDefaultTexture = texturePath;
		objectTextures.clear();
	}

	public void setObjectTexture(IGeometry geometry, String texturePath) {
		objectTextures.put(geometry, texturePath);
	}

	public void setRelativeToScreen(int anchor) {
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
