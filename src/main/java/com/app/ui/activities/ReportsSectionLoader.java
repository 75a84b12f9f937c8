/*
 * Computes the two-section list for the flagged items grid. It reads the flagged post keys and
 * flagged comment keys for the channel, stores both loaders on the activity and adds one
 * ReportItemData per key. When both key lists are empty it installs the empty view. It then builds
 * a request each for posts and comments with its own cookie and callback. Rows stay hidden until
 * those callbacks mark their kind loaded.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.request.ChannelKey;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.PostKey;
import com.calvilio.request.RequestListElementsRequest;
import com.calvilio.livelist.ComputedList;
import com.app.ui.Section;
import com.app.util.ChannelUtils;
import com.app.util.PipeJoiner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportsSectionLoader extends ComputedList<Section<ReportItemData, Long>> {
	final ChannelReportsActivity activity;
	
	ReportsSectionLoader(ChannelReportsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final List<Section<ReportItemData, Long>> compute() {
		// Keys 0 and 1 select the posts and comments headers in ReportsAdapter.bindHeader; posts
		// come first.
		final Section<ReportItemData, Long> postsSection = new Section<ReportItemData, Long>(Long.valueOf(0));
		final Section<ReportItemData, Long> commentsSection = new Section<ReportItemData, Long>(Long.valueOf(1));

		final List<Section<ReportItemData, Long>> list = new ArrayList<Section<ReportItemData, Long>>();
		list.add(postsSection);
		list.add(commentsSection);

		this.activity.postsLoader = Alaska.getDataService().getFlaggedChannelPosts(this.activity.getChannelUri());
		this.activity.commentsLoader = Alaska.getDataService().getFlaggedChannelPostComments(this.activity.getChannelUri());
		
		if (((List<ChannelKey>) this.activity.postsLoader.get()).isEmpty() && ((List<PostKey>) this.activity.commentsLoader.get()).isEmpty()) {
			// The empty view is set only while the grid has none, so recomputing does not install
			// it again.
			if (activity.reportsGrid.getEmptyView() == null) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.reportsGrid.setEmptyView(activity.emptyView);
			}
		}
		
		final List<JSONObject> commentsList = new ArrayList<JSONObject>();
		final List<JSONObject> postsList = new ArrayList<JSONObject>();

		for (final ChannelKey postKey : (List<ChannelKey>) this.activity.postsLoader.get()) {
			// Post entries get an empty comment id, which ReportsAdapter reads as a post.
			final ReportItemData data = new ReportItemData(this.activity, postKey.id, "");
			postsSection.items.add(data);

			try {
				final JSONObject json = new JSONObject();
				// A key whose JSON fails is logged and left out of the request, but its row
				// remains.
				json.put("id", ChannelUtils.pipeJoin(this.activity.getChannelUri(), postKey.id));
				postsList.add(json);
			} catch (final JSONException e) {
				AppLogger.logError(e);
			}
		}

		for (final PostKey key : (List<PostKey>) this.activity.commentsLoader.get()) {
			final ReportItemData data = new ReportItemData(this.activity, key.postId, key.id);
			commentsSection.items.add(data);
			
			try {
				final JSONObject json = new JSONObject();
				json.put("id", PipeJoiner.join(this.activity.getChannelUri(), key.postId, key.id));
				commentsList.add(json);
			} catch (final JSONException e) {
				AppLogger.logError(e);
			}
		}
		
		// Request the flagged posts and comments; each callback refreshes the list when its answer arrives
		final String postsCookie = this.activity.reportListener.get().pin + UUID.randomUUID().toString();
		// The cookie is the reportListener pin followed by a new random UUID, so each compute gets
		// fresh cookies.
		final RequestListElementsRequest postsRequest = InvitationsLoader.createRequestListElements(postsList, "post");
		postsRequest.withCookie(postsCookie);
		
		final ReportsPostCallback postReportCallback = new ReportsPostCallback(this);
		// The callback subscribes under the same cookie the request carries before the request is
		// passed to the data service.
		postReportCallback.subscribe(postsCookie, this.activity);

		final ChatDataService dataService = (ChatDataService) Alaska.getDataService();
		dataService.deleteRequest(postsRequest);

		final String commentsCookie = this.activity.reportListener.get().pin + UUID.randomUUID().toString();
		final RequestListElementsRequest commentsRequest = InvitationsLoader.createRequestListElements(commentsList, "comment");
		commentsRequest.withCookie(commentsCookie);
		
		final ReportsCommentCallback commentCallback = new ReportsCommentCallback(this);
		commentCallback.subscribe(commentsCookie, this.activity);
		((ChatDataService) Alaska.getDataService()).deleteRequest(commentsRequest);

		return list;
	}
	
	@Override
	public final boolean hasMore() {
		// One compute yields the whole list, so there is no further page.
		return false;
	}
}
