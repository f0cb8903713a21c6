/*
 * Stand-in for the metaio AR SDK's debug log (not served here): it writes to the Android log.
 */
package com.metaio.sdk;

import android.util.Log;

public final class MetaioDebug {
	private static final String TAG = "MetaioDebug";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void printStackTrace(int priority, Exception e) {
		Log.println(priority, TAG, Log.getStackTraceString(e));
	}
}
