/*
 * Passes slide menu clicks to the gallery activity by the item's own index, not by position.
 * Clicks are dropped while menuActive is false.
 */
package com.app.ui.activities;

import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class GalleryMenuItemListener implements OnSlideMenuItemClickListener {
	final ChannelPostPhotoGalleryActivity activity;
	
	GalleryMenuItemListener(ChannelPostPhotoGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(final SlidingMenuItem item, final int index) {
		if (this.activity.menuActive) {
			this.activity.onMenuItemClicked(item.index);
		}
	}
}
