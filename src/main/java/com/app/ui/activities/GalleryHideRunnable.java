/*
 * Hides the gallery's top and bottom bars. GalleryHideTimerTask posts it to the UI thread, where
 * view visibility has to be changed.
 */
package com.app.ui.activities;

import android.view.View;

final class GalleryHideRunnable implements Runnable {
	GalleryHideRunnable(GalleryHideTimerTask task) {
		this.task = task;
	}
	
	final GalleryHideTimerTask task;

	@Override
	public final void run() {
		this.task.activity.topBar.setVisibility(View.INVISIBLE);
		this.task.activity.bottomBar.setVisibility(View.INVISIBLE);
	}
}
