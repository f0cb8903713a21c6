/*
 * Stand-in for the metaio AR SDK's billboard group (not served here; nothing is rendered): it
 * keeps its billboards.
 */
package com.metaio.sdk.jni;

import java.util.ArrayList;
import java.util.List;

public class IBillboardGroup {
	private final List<IGeometry> billboards = new ArrayList<IGeometry>();

	public void setBillboardExpandFactors(float minFactor, float maxFactor, float maxDistance) {
	}

	public boolean addBillboard(IGeometry geometry) {
		return billboards.add(geometry);
	}

	public List<IGeometry> getBillboards() {
		return billboards;
	}
}
