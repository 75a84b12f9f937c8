package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;
import com.calvilio.ui.channels.SlideMenuFragment;

/**
 * A callback class for the slide menu in the
 * channel post activity.
 * 
 */
final class ViewChannelPostActivityCallbacks extends SelectionCallbacks {

	/** The activity that contains the slide menu. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor that is used to create the selection
	 * callbacks class.
	 * @param activity contains the slide menu.
	 */
	ViewChannelPostActivityCallbacks(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * When the selection menu hides, the slide menu items are rebuilt, then the menu is refreshed
	 * so the rebuilt items are displayed.
	 */
	@Override
	public final void onHide() {
		
		final SlideMenuFragment dynamicMenu = this.activity.getSecondaryFragment();
		
		ViewChannelPostActivity.showPostMenu(this.activity, dynamicMenu);
		
		this.activity.showSecondaryMenu();
	}

	/**
	 * Showing this menu finishes the activity.
	 */
	@Override
	public final void onShow() {
		this.activity.finish();
	}

	@Override
	public final void onSelected(final int selected) {
		this.activity.onMenuItemSelected(selected);
	}
}
