package com.app.ui.activities;

import java.util.ArrayList;
import java.util.List;

import com.app.observable.BackgroundTask;
import com.calvilio.request.ChannelDetails2;
import com.calvilio.request.ChannelMarkPostsAsReadRequest;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.util.ChannelUtils;
import com.app.util.TriState;

/**
 * A service task to add the post details to the channel
 * post list view and to begin a task to mark the post
 * as read at the channel request service.
 * 
 */
final class ChannelPostOpenTask extends BackgroundTask {

	/** The activity that contains the post details. */
	final ViewChannelPostActivity activity;
	
	/** The identifier of the channel post. */
	final String postId;

	/**
	 * Constructor that is used to create the open task for
	 * a channel post.
	 * 
	 * @param activity is the activity that contains post details.
	 * @param postId is the identifier of the channel post.
	 */
	ChannelPostOpenTask(final ViewChannelPostActivity activity, final String postId) {
		this.activity = activity;
		this.postId = postId;
	}

	@Override
	protected final void update() {

		// A writable channel reads the post from its post list. A read-only one looks the post up
		// by the pipe-joined channel URI and post ID.
		if (!this.activity.readOnly) {
			// The post list must hold an entry for postId, because its status is read at once.
			this.activity.deleteMenuItem = this.activity.dataStore.getChannelPosts(
					this.activity.getChannelUri(), true).get(this.postId);
			
		    if (this.activity.deleteMenuItem.getStatus() == TriState.YES) {
		    	
		    	// Mark the post as read.
		    	if(!this.activity.deleteMenuItem.locked && this.activity.menuItems.subscribed){
		    		final List<String> recordDeletion = new ArrayList<String>();
		    		recordDeletion.add(this.postId);
		    		final ChannelMarkPostsAsReadRequest markRead = InvitationsLoader.createChannelMarkPostsAsRead(
		    				this.activity.getChannelUri(), recordDeletion);
		    		((ChatDataService)this.activity.dataStore).deleteRequest(markRead);
		    	}
		    	
		    	// The content view is prepared before the post details are shown.
		    	ViewChannelPostActivity.prepareContentView(this.activity);
		    	
				this.activity.showPostDetails(
						this.activity.deleteMenuItem.title, 
						this.activity.deleteMenuItem.text, 
						this.activity.deleteMenuItem.author, 
						this.activity.deleteMenuItem.imagePath, 
						this.activity.deleteMenuItem.timestamp,
						this.activity.deleteMenuItem.cropRect,
						this.activity.deleteMenuItem.commentCount,
						this.activity.deleteMenuItem.isOwner,
						this.activity.deleteMenuItem.reported,
						this.activity.deleteMenuItem.hypeCount);
		    } else {
		    	// finishOnError chooses between closing with an unavailable message and staying
		    	// open with a load error.
		    	if (this.activity.finishOnError) {
		    		this.activity.showPostUnavailable();
		    		this.activity.closeActivity();
		    	} else {
		    		this.activity.showLoadError();
		    	}
		    }
		} else {

			final ChannelDetails2 details = this.activity.dataStore.getPost(
					ChannelUtils.pipeJoin(this.activity.getChannelUri(), this.postId));
			
			// Since && binds tighter than ||, an owned channel always closes here, whatever the
			// post status. Otherwise it closes only when viewable, subscribed and the post status
			// is NO.
			if(ChannelUtils.isViewable(this.activity) && details.status == TriState.NO && this.activity.menuItems != null
					&& this.activity.menuItems.subscribed
					|| this.activity.menuItems != null && this.activity.menuItems.owned){
		    	this.activity.showPostUnavailable();
		    	this.activity.closeActivity();
			} else if(details.status == TriState.YES) {
				this.activity.showPostDetails(
						details.title, 
						details.body, 
						details.author, 
						details.imagePath, 
						details.timestamp,
						details.cropRect,
						details.commentCount,
						details.isOwner,
						details.reported,
						details.hypeCount);
			}else{
				// Reached for status MAYBE, or NO when the close condition above failed. The
				// activity stays open.
				this.activity.showLoadError();
			}
		}
	}
}
