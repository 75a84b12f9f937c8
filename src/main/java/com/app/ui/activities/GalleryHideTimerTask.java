/*
 * Runs on the timer's thread and only posts a GalleryHideRunnable to the gallery activity's UI
 * thread.
 */
package com.app.ui.activities;

import java.util.TimerTask;

final class GalleryHideTimerTask extends TimerTask {
	final ChannelPostPhotoGalleryActivity activity;
	
	GalleryHideTimerTask(ChannelPostPhotoGalleryActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public final void run() {
		this.activity.runOnUiThread(new GalleryHideRunnable(this));
	}
}
