/*
 * Hands the url_file extra straight to a VideoView and starts playback in onCreate. The
 * MediaController is attached first, so its controls appear over the video.
 */
package com.belbeno.mobile.itu;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video of extra url_file, with media controls.
 */
public class GalleryVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_video);

		VideoView video = (VideoView) findViewById(R.id.video);
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("url_file")));
		video.start();
	}
}
