/*
 * Once the channel has loaded, this callback builds mark-as-read, mark-as-visited and, when posts
 * are visible, mark-posts-as-read requests for the channel URI. It passes each one to the
 * activity's service, cast to ChatDataService, through deleteRequest, then returns true.
 */
package com.app.ui.activities;

import com.app.util.TriState;

import java.util.ArrayList;

final class ChannelSubmitCondition implements com.app.observable.BooleanCallback {
	final ViewSubscribedChannelActivity activity;

	ChannelSubmitCondition(ViewSubscribedChannelActivity activity) {
		this.activity = activity;
	}

	public final boolean call() {
		// The channel is not loaded yet; report that nothing was done.
		if (this.activity.channel.get().triState == TriState.MAYBE) {
			return false;
		} else {
			String channelUri = this.activity.channel.get().uri;
			// Each request is keyed by the channel's current uri, which is read fresh from the
			// activity for each request.
			com.calvilio.request.ChannelMarkAsReadRequest markAsRead = new com.calvilio.request.ChannelMarkAsReadRequest(channelUri);
			((com.calvilio.request.ChatDataService)this.activity.service).deleteRequest(markAsRead);
			String visitedChannelUri = this.activity.channel.get().uri;
			com.calvilio.request.ChannelMarkAsVisitedRequest markAsVisited = new com.calvilio.request.ChannelMarkAsVisitedRequest(visitedChannelUri);
			((com.calvilio.request.ChatDataService)this.activity.service).deleteRequest(markAsVisited);
			// The visible post ids are copied into a new ArrayList, so later changes to
			// visiblePostIds do not change the list given to the request.
			ArrayList postIds = new ArrayList(this.activity.visiblePostIds.getItems());
			// With no visible posts the posts request is skipped; for example, three visible ids
			// give one request carrying all three.
			if (postIds.size() > 0) {
				String postsChannelUri = this.activity.channel.get().uri;
				com.calvilio.request.ChannelMarkPostsAsReadRequest markPostsAsRead = com.calvilio.request.InvitationsLoader.createChannelMarkPostsAsRead(postsChannelUri, postIds);
				((com.calvilio.request.ChatDataService)this.activity.service).deleteRequest(markPostsAsRead);
			}

			return true;
		}
	}
}
