/*
 * Shows the filtered POIs as GPS-anchored billboards in a metaio AR view, with a radar overlay.
 * loadContents builds a PNG texture for each POI from a background, the category icon and the
 * wrapped title. It then creates a geometry at the POI's coordinates, adds it to the radar and the
 * billboard group, and records it in iGeometryMap. A touch queues a RunnableClick on the render
 * surface's thread; that runnable highlights the radar dot and stores the POI id. The UI thread
 * blocks until then and afterwards closes the screen or opens the detail activity. onDestroy
 * passes the stored id to the application's observer.
 */
package com.belbeno.mobile.itu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Poi;
import com.google.analytics.tracking.android.EasyTracker;
import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.MetaioDebug;
import com.metaio.sdk.SensorsComponentAndroid;
import com.metaio.sdk.jni.IBillboardGroup;
import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.IMetaioSDKCallback;
import com.metaio.sdk.jni.IRadar;
import com.metaio.sdk.jni.LLACoordinate;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ActivityRealidadeAumentada extends ARViewActivity implements SensorsComponentAndroid.Callback
{
	
	private IGeometry mGeometry;
	
	private IRadar mRadar;
	private static final double OFFSET = 0.00002;
	
	private static MyApplication application;
	/**
	 * Filled by loadContents. RunnableClick uses it to turn a touched geometry back into its Poi.
	 */
	private Map<IGeometry, Poi> iGeometryMap = new HashMap<IGeometry, Poi>();
	private Map<IGeometry, Poi> iBillBoardMap = new HashMap<IGeometry, Poi>();
	
	/**
	 * Static, so the selection outlives this instance; 0 means nothing was touched since the
	 * screen opened.
	 */
	private static int poiId = 0;
	private RunnableClick run;
	private IBillboardGroup bGroup;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		// Cleared on each creation, so onDestroy does not report a selection left over from an
		// earlier visit.
		poiId = 0;
		
		boolean result = metaioSDK.setTrackingConfiguration("GPS", true);
		metaioSDK.setLLAObjectRenderingLimits(30, 5000);
		MetaioDebug.log("Tracking data loaded: " + result);
		
		// Every POI geometry created in loadContents is added to this group.
		bGroup = metaioSDK.createBillboardGroup(580, 1000);
        bGroup.setBillboardExpandFactors(0.8f,3,100);
        
        metaioSDK.setRendererClippingPlaneLimits(10, 10000000);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		if (mSensors != null)
		{
			// Detaches this activity from sensor callbacks while paused. onResume attaches it
			// again.
			mSensors.registerCallback(null);
		}
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (mSensors != null)
		{
			mSensors.registerCallback(this);
		}
	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The observer is told only when a POI was actually touched, which means poiId is
		// non-zero.
		if(poiId != 0)
			application.getObserver().setValue(poiId);
	}
	
	@Override
	public void onLocationSensorChanged(LLACoordinate location) {
		MetaioDebug.log("Location changed: "+location);
	}
	
	public void onButtonClick(View v){
		finish();
	}
	
	@Override
	protected int getGUILayout() {
		return R.layout.tutorial5;
	}

	@Override
	protected IMetaioSDKCallback getMetaioSDKCallbackHandler() {
		// No SDK callback handler is supplied.
		return null;
	}

	@Override
	protected void loadContents() {
        
        // Use external radar images
        mRadar = metaioSDK.createRadar();
        mRadar.setBackgroundTexture(application.util.getAssetsFilePath(getApplicationContext(), "radar.png"));
        mRadar.setObjectsDefaultTexture(application.util.getAssetsFilePath(getApplicationContext(), "yellow.png"));
        mRadar.setRelativeToScreen(IGeometry.ANCHOR_TL);
       
        // A POI whose texture or geometry fails is skipped without notice because the catch below
        // is empty. The remaining POIs are still added.
        for(Poi poi :application.filteredPois)
        {
        	 try {
        		 IGeometry mGeometry = metaioSDK.createGeometryFromImage(createBillboardTexture(poi.getCategoria().getId(),poi.getName()),true);
        		 
         		// Uses the latitude and longitude of the POI's map marker, together with fixed
         		// altitude and accuracy values.
         		mGeometry.setTranslationLLA(new LLACoordinate(poi.getMarker().getPosition().latitude, poi.getMarker().getPosition().longitude, 820, 10));
         		
         		
         		mGeometry.setScale(1.0f, true);
         		iGeometryMap.put(mGeometry, poi);
         		
         		mRadar.add(mGeometry);
         		
         		bGroup.addBillboard(mGeometry);
				} catch (Exception e) {
				}
        }
        
		}

	int maxWidth = 0;
	
	 /**
	  * Renders a billboard PNG into the cache directory, named after the title, and returns its
	  * path. It returns null when any step fails. Two POIs with the same title write to the same
	  * file.
	  */
	 private String createBillboardTexture(int icone, String billBoardTitle)
     {
        String texturepath = null;
        
        
        
        try
        {
        	
        	Log.i("teste", "createBillboardTexture iconePath: " + icone);  	
            Log.i("teste", "createBillboardTexture billBoardTitle: " + billBoardTitle); 

            texturepath = getCacheDir() + "/" + billBoardTitle + ".png";

            Paint mPaint = new Paint();
            
            File file =  application.util.getAssetsFile(getApplicationContext(), "POI_bg.png");
            String filepath = file.getPath();

           // Category icons are read from the app's private files as cat_<id>.png, not from
           // assets.
           String filepathIcone =  getApplicationContext().getFileStreamPath("cat_"+icone+".png").getPath();
            
           Bitmap mBackgroundImage = BitmapFactory.decodeFile(filepath);
           Bitmap iconeCategoria = BitmapFactory.decodeFile(filepathIcone);
           
           Log.i("teste", "Caminho Icone: " + filepathIcone); 
           
            // Decoded bitmaps are immutable, so a mutable ARGB copy is needed before the Canvas
            // can draw on it.
            Bitmap billboard = mBackgroundImage.copy( Bitmap.Config.ARGB_8888, true);
           
            Canvas canvas = new Canvas(billboard);
            
            //Scala os icones
            iconeCategoria = Bitmap.createScaledBitmap(iconeCategoria, 40, 40, true);
            
            canvas.drawBitmap(iconeCategoria, 2, 10, null);
            
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(14);
            mPaint.setTypeface(Typeface.DEFAULT);
            
          
            float x = 44;
            float y = 25;
            
            if(billBoardTitle.length() > 0)
            {
	            String text = billBoardTitle.trim();
	            int numChars = 0;
	            maxWidth = 162;
	            
	            
	            //break line
	            numChars = mPaint.breakText(text, true, maxWidth, null);
	            canvas.drawText(text.substring(0, numChars), x, y, mPaint);
	            

	            // Second line?
	            if (numChars < text.length())
	            {
	                text = text.substring(numChars);
	                numChars = mPaint.breakText(text, true, maxWidth, null);
	                y += 27;
	                
	                if(numChars < text.length()){
	                	  numChars = mPaint.breakText(text, true, maxWidth - 20, null);
	                	 canvas.drawText(text.substring(0, numChars)+"...", x, y, mPaint);
	                }
	                	
	                else
	                	canvas.drawText(text.substring(0, numChars), x, y, mPaint);
	            }
	            
            }
           
           
            FileOutputStream out;
            
            try
            {
                out = new FileOutputStream(texturepath);
                billboard.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                MetaioDebug.log("Texture file is saved to AQUI" + texturepath);
            }
            catch (Exception e)
            {
                MetaioDebug.log("Failed to save texture file");
                e.printStackTrace();
                // If the write fails, the bitmap is released and null is returned, just as with
                // the outer catch.
                billboard.recycle();
                billboard = null;
                texturepath = null;
            }
        }
        catch (Exception e)
        {
            MetaioDebug.log("Error creating billboard texture: " + e.getMessage());
            MetaioDebug.printStackTrace(Log.DEBUG, e);
            texturepath = null;
        }

        return texturepath;
    }

	public boolean isTablet()
	{
		return getResources().getBoolean(R.bool.isTablet);
	}

	@Override
	protected void onGeometryTouched(IGeometry geometry)
	{
		MetaioDebug.log("Geometry selected: " + geometry);
		Log.i("teste", "onGeometryTouched 1");
		// The radar and map lookups run on the surface's queue, not on this thread.
		run = new RunnableClick(geometry);
        mSurfaceView.queueEvent(run);
        
		// Wait for the render thread to resolve the touched POI
		synchronized (run) {
	        // done is checked under the same lock that RunnableClick holds when it sets done and
	        // calls notifyAll. A notify can therefore not slip in between the check and the wait.
	        if(!run.getListsDone()){
	                try {
	                	run.wait();
	                	
	                	// poiId is still 0 when nothing resolved. A tablet simply finishes, and
	                	// onDestroy then hands the id to the observer. A phone opens
	                	// DetalhePontoActivity only when either fragment's num is 2; otherwise it
	                	// finishes.
	                	if (poiId != 0)
	                	{
	                		if(isTablet())
	                		{
		                		finish();
	                		}
	                		else
	                		{
	                			if(ListaPontosFragment.num == 2 || FragmentDescricaoCidade.num == 2){
	                				application.getObserver().setValue(poiId);
	                				Intent intent = new Intent(getApplicationContext(), DetalhePontoActivity.class);
									startActivity(intent);
									finish();
	                			}else{
	                				finish();
	                			}
	                			
	                		}
							
	                	}
	                	
	                } catch (InterruptedException e) {
	                }
	        
	     }
	}
		
	}
	

	@Override
	public void onHeadingSensorChanged(float[] headingAngles)
	{
	}

	@Override
	public void onGravitySensorChanged(float[] gravityVector)
	{
	}
	
	public class RunnableClick implements Runnable {
		
		private IGeometry geometry;
		private boolean done = false;
		
		public RunnableClick(IGeometry geometry) {
			this.geometry = geometry; 
		}
		
		boolean getListsDone(){
			return done;
		}

		@Override
		public void run() {
			Log.i("teste", "run" );
			// Every dot is first reset to yellow and then the touched one is set to red, so only
			// the latest touch stays highlighted.
			mRadar.setObjectsDefaultTexture(application.util.getAssetsFile(getApplicationContext(), "yellow.png").getPath());		
			mRadar.setObjectTexture(geometry, application.util.getAssetsFile(getApplicationContext(), "red.png").getPath());
			// Set before done is signalled, so the UI thread sees the id once it wakes.
			poiId = iGeometryMap.get(geometry).getId();
			
			Log.i("teste", "id: " + iGeometryMap.get(geometry).getId() + " nome: "+ iGeometryMap.get(geometry).getName());

					
			 // Setting done and calling notifyAll under the lock wakes onGeometryTouched if it is
			 // waiting. If the runnable finishes first, the done check keeps the UI thread from
			 // waiting at all.
			 synchronized(this){
             	done = true;                 
                 notifyAll();
			 }
			
		}
		
	}

}
