package com.app.ui.activities;

import java.util.ArrayList;
import java.util.List;

import com.app.observable.BackgroundTask;
import com.calvilio.request.ChannelDetails2;
import com.calvilio.request.ChannelPost;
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
			this.activity.post = (ChannelPost) this.activity.dataService.getChannelPosts(
					this.activity.getChannelUri(), true).getElementByKey(this.postId);
			
		    if (this.activity.post.state == TriState.YES) {
		    	
		    	// Mark the post as read.
		    	if(!this.activity.post.read && this.activity.channel.isSubscriber){
		    		final List<String> recordDeletion = new ArrayList<String>();
		    		recordDeletion.add(this.postId);
		    		final ChannelMarkPostsAsReadRequest markRead = InvitationsLoader.createChannelMarkPostsAsRead(
		    				this.activity.getChannelUri(), recordDeletion);
		    		((ChatDataService)this.activity.dataService).deleteRequest(markRead);
		    	}
		    	
		    	// The content view is prepared before the post details are shown.
		    	this.activity.setupCommentsView();
		    	
				this.activity.showPost(
						this.activity.post.images, 
						this.activity.post.title, 
						this.activity.post.body, 
						this.activity.post.hyped, 
						this.activity.post.hypesCount,
						this.activity.post.commentsCount,
						this.activity.post.readCount,
						this.activity.post.timestamp,
						this.activity.post.reported,
						this.activity.post.reportCount);
		    } else {
		    	// A post known to be gone closes with the removed notice; while it is still
		    	// loading the screen stays open with a load error.
		    	if (this.activity.post.state == TriState.NO) {
		    		this.activity.postRemoved = true;
		    		this.activity.closeActivity();
		    	} else {
		    		this.activity.showCommentsError();
		    	}
		    }
		} else {

			final ChannelDetails2 details = this.activity.dataService.getPost(
					ChannelUtils.pipeJoin(this.activity.getChannelUri(), this.postId));
			
			// The activity closes only when viewable, the post status is NO and the channel is
			// subscribed or owned.
			if(!this.activity.isFinishing() && details.exists == TriState.NO && this.activity.channel != null
					&& (this.activity.channel.isSubscriber
					|| this.activity.channel.isOwner)){
		    	this.activity.postRemoved = true;
		    	this.activity.closeActivity();
			} else if(details.exists == TriState.YES) {
				this.activity.showPost(
						details.images, 
						details.title, 
						details.body, 
						details.hyped, 
						details.hypeCount,
						details.commentCount,
						"",
						details.timestamp,
						details.reported,
						0L);
			}else{
				// Reached for status MAYBE, or NO when the close condition above failed. The
				// activity stays open.
				this.activity.showCommentsError();
			}
		}
	}
}
