package com.app.ui.activities;

import com.app.observable.BooleanCallback;
import com.calvilio.request.ChannelPost;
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
	 * Returns false while the post or channel is still MAYBE; each is fetched again on the next
	 * call until it has loaded. Menu items are added only on the call that returns true.
	 */
	@Override
	public final boolean call() {
		
		if (this.activity.post == null || this.activity.post.state == TriState.MAYBE) {
			this.activity.post = (ChannelPost) this.activity.dataService.getChannelPosts(
					this.activity.getChannelUri(), true).getElementByKey(this.activity.postKey);
			
			if(this.activity.post.state == TriState.MAYBE) {
				return false;
			}
		}
		
		if (this.activity.channel == null || this.activity.channel.triState == TriState.MAYBE) {
			this.activity.channel = this.activity.dataService.getChannel(this.activity.getChannelUri());
			
			if (this.activity.channel.triState == TriState.MAYBE) {
				return false;
			}
		}
		
		// Reached only when both the post and the channel are set.
		ViewChannelPostActivity.showPostMenu(this.activity, this.slideMenu);
		
		return true;
	}
}
