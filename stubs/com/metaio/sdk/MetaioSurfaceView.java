/*
 * Stand-in for the metaio AR SDK's render surface (not served here). Queued events run on a
 * render thread of their own at the next frame, off the calling thread.
 */
package com.metaio.sdk;

public class MetaioSurfaceView {
	private static final long FRAME_MS = 16;

	public void queueEvent(final Runnable event) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(FRAME_MS);
				} catch (InterruptedException e) {
					return;
				}
				event.run();
			}
		}, "render").start();
	}
}
