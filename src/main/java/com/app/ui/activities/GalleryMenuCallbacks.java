/*
 * Slide menu callbacks for the photo gallery. Showing the menu finishes the activity, and hiding
 * it refills and opens the secondary menu.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.ui.SelectionCallbacks;
import com.calvilio.ui.channels.SlideMenuFragment;

final class GalleryMenuCallbacks extends SelectionCallbacks {
	final ChannelPostPhotoGalleryActivity activity;
	
	GalleryMenuCallbacks(ChannelPostPhotoGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onShow() {
		this.activity.finish();
	}
	
	@Override
	public final void onSelected(final int item) {
		// Only the share item has an action; other ids do nothing.
		switch (item) {
			case R.id.slide_menu_item_channels_share:
				this.activity.sharePhoto();
				break;
		}
	}

	@Override
	public final void onHide() {
		final SlideMenuFragment secondaryFragment = this.activity.getSecondaryFragment();
		this.activity.populateMenu(secondaryFragment);
		this.activity.showSecondaryMenu();
	}
}
