package com.app.ui.activities;

import com.app.observable.BooleanCallback;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.util.TriState;

/**
 * A task that stalls until the channel has been loaded
 * into memory at which point it can add items.
 * 
 */
final class ChannelPostMenuCallback implements BooleanCallback {

	/** The activity that contains the slide menu. */
	final ViewChannelPostActivity activity;
	
	/** The slide menu that contains menu items. */
	final SlideMenuFragment slideMenu;
	
	/**
	 * Constructor that is used to create the menu channel
	 * post callback.
	 * 
	 * @param activity contains the slide menu.
	 * @param slideMenu receives the menu items.
	 */
	ChannelPostMenuCallback(final ViewChannelPostActivity activity, final SlideMenuFragment slideMenu) {
		this.activity = activity;
		this.slideMenu = slideMenu;
	}
	
	/**
	 * Returns false while the post or channel fetched in this call is still MAYBE. Menu items are
	 * added only on the call that returns true.
	 */
	@Override
	public final boolean call() {
		
		if (this.activity.deleteMenuItem == null) {
			this.activity.deleteMenuItem = this.activity.dataStore.getChannelPosts(
					this.activity.getChannelUri(), true).get(this.activity.postId);
			
			if(this.activity.deleteMenuItem.status == TriState.MAYBE) {
				return false;
			}
		}
		
		if (this.activity.menuItems == null) {
			this.activity.menuItems = this.activity.dataStore.getChannel(this.activity.getChannelUri());
			
			if (this.activity.menuItems.loadState == TriState.MAYBE) {
				return false;
			}
		}
		
		// Reached only when both the post and the channel are set.
		ViewChannelPostActivity.addMenuItems(this.activity, this.slideMenu);
		
		return true;
	}
}
