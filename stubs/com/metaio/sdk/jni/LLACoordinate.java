/*
 * Stand-in for the metaio AR SDK's coordinate (not served here): latitude, longitude, altitude
 * and accuracy.
 */
package com.metaio.sdk.jni;

public class LLACoordinate {
	private final double latitude, longitude, altitude, accuracy;

	public LLACoordinate(double latitude, double longitude, double altitude, double accuracy) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.accuracy = accuracy;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude + "," + altitude + " (" + accuracy + ")";
	}
}
