package com.app.ui.activities;

import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

/**
 * A click listener that selects the slide menu
 * item that the user clicked.
 * 
 */
final class ChannelPostSlideMenuListener implements OnSlideMenuItemClickListener{

	/** The activity that contains the slide menu. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor that is used to create the slide
	 * menu listener.
	 * 
	 * @param activity is the activity for the slide menu.
	 */
	ChannelPostSlideMenuListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Selects by the item's own index, not by the clicked position, so the position argument plays
	 * no part in which action runs.
	 */
	@Override
	public final void onItemClick(SlidingMenuItem item, int position) {
		
		this.activity.onMenuItemSelected(item.index);
	}
}
