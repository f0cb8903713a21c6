/*
 * Stand-in for the metaio AR SDK's sensors (not served here): it holds the registered callback;
 * no sensor reports anything.
 */
package com.metaio.sdk;

import com.metaio.sdk.jni.LLACoordinate;

public class SensorsComponentAndroid {
	private Callback callback;

	public interface Callback {
		void onLocationSensorChanged(LLACoordinate location);

		void onHeadingSensorChanged(float[] headingAngles);

		void onGravitySensorChanged(float[] gravityVector);
	}

	public void registerCallback(Callback callback) {
		this.callback = callback;
	}
}
