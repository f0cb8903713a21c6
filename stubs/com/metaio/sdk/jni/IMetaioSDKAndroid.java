/*
 * Stand-in for the metaio AR SDK itself (not served here; a camera tracker and renderer). It
 * keeps the objects the app creates; nothing is tracked or drawn.
 */
package com.metaio.sdk.jni;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IMetaioSDKAndroid {
	private final List<IBillboardGroup> billboardGroups = new ArrayList<IBillboardGroup>();
	private IRadar radar;

	public boolean setTrackingConfiguration(String configuration, boolean readFromFile) {
		return true;
	}

	public void setLLAObjectRenderingLimits(int nearLimit, int farLimit) {
	}

	public void setRendererClippingPlaneLimits(float nearCP, float farCP) {
	}

	public IBillboardGroup createBillboardGroup(float nearValue, float farValue) {
		IBillboardGroup group = new IBillboardGroup();
		billboardGroups.add(group);
		return group;
	}

	public IRadar createRadar() {
		radar = new IRadar();
		return radar;
	}

	/** Null when the image cannot be read, as the SDK answers. */
	public IGeometry createGeometryFromImage(String imagePath, boolean displayAsBillboard) {
		if (imagePath == null || !new File(imagePath).isFile())
			return null;
		return new IGeometry(imagePath);
	}

	public List<IBillboardGroup> getBillboardGroups() {
		return billboardGroups;
	}

	public IRadar getRadar() {
		return radar;
	}
}
