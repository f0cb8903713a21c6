/*
 * Stand-in for the metaio AR SDK's ARViewActivity (not served here; a camera renderer). It gives
 * its subclass the SDK, the sensors and a surface, shows the subclass's GUI layout and calls
 * loadContents() once the subclass's onCreate has run. There is no camera and nothing is
 * rendered: a touch on a geometry is the SDK calling onGeometryTouched(geometry).
 */
package com.metaio.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.IMetaioSDKAndroid;
import com.metaio.sdk.jni.IMetaioSDKCallback;

public abstract class ARViewActivity extends Activity {
	public IMetaioSDKAndroid metaioSDK;
	public SensorsComponentAndroid mSensors;
	public MetaioSurfaceView mSurfaceView;
	private boolean contentsLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		metaioSDK = new IMetaioSDKAndroid();
		mSensors = new SensorsComponentAndroid();
		mSurfaceView = new MetaioSurfaceView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!contentsLoaded) {
			contentsLoaded = true;
			setContentView(getGUILayout());
			loadContents();
		}
	}

	protected abstract int getGUILayout();

	protected abstract IMetaioSDKCallback getMetaioSDKCallbackHandler();

	protected abstract void loadContents();

	protected abstract void onGeometryTouched(IGeometry geometry);
}
