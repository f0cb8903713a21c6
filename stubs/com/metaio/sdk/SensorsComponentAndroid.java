/*
 * Stand-in for the metaio AR SDK's sensors (not served here): no sensor reports anything, so a
 * registered callback is never called.
 */
package com.metaio.sdk;

import com.metaio.sdk.jni.LLACoordinate;

public class SensorsComponentAndroid {
	public interface Callback {
		void onLocationSensorChanged(LLACoordinate location);

		void onHeadingSensorChanged(float[] headingAngles);

		void onGravitySensorChanged(float[] gravityVector);
	}

	public void registerCallback(Callback callback) {
	}
}
