/*
 * Looks the point up in the full points list, not the filtered one, and shows its photos in a
 * ViewPager whose adapter builds one ImageView per page on demand. Universal Image Loader fills
 * each view asynchronously from the photo's saved URL, using the options built once in onCreate.
 */
package com.belbeno.mobile.itu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Media;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pages through the photos of the point of extra poiId, the saved copy where there is one.
 */
public class ImagePagerActivity extends Activity {

	private static MyApplication application;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		application = (MyApplication) getApplication();

		final ArrayList<Media> fotos = application.getPois().getPoi(getIntent().getIntExtra("poiId", 0)).getMedias().getFotos();

		// These set placeholders for loading, for an empty URI and for failure, and cache on disc
		// only. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return fotos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so comparing identity
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImagePagerActivity.this);
				imageLoader.displayImage(fotos.get(position).getSavedUrl(getApplicationContext()), imageView, options);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages the pager drops leave the container. A new ImageView is built if they come
				// back.
				container.removeView((View) object);
			}
		});
	}
}
