/*
 * Forwards any click to the gallery activity's onPhotoClicked and closes nothing itself.
 */
package com.app.ui.activities;

import android.view.View;

final class GalleryCloseListener implements View.OnClickListener {
	final ChannelPostPhotoGalleryActivity activity;
	
	GalleryCloseListener(ChannelPostPhotoGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.onPhotoClicked();
	}
}
