/*
 * Feeds the flagged items grid with post and comment section headers and rows. It binds each
 * ReportItemData by looking up its post or comment through the activity's api, but only once that
 * kind has finished loading. A row becomes visible only when the entry exists with state YES. The
 * row's ReportsItemTag carries the bound item to the click listeners, which treat a null item as
 * empty.
 */
package com.app.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.request.ChannelPost;
import com.calvilio.request.ChannelReport;
import com.calvilio.request.UserProfile;
import com.app.ui.InlineImageTextView;
import com.app.ui.ListHeaderView;
import com.app.ui.SectionedGridAdapter;
import com.app.ui.SquaredObservingImageView;
import com.app.util.AvatarUtils;
import com.app.util.ChannelUtils;
import com.app.util.PipeJoiner;
import com.app.util.Scheduler;
import com.app.util.StringUtils;
import com.app.util.TriState;

import java.util.List;

import org.json.JSONObject;

final class ReportsAdapter extends SectionedGridAdapter {
	final ChannelReportsActivity activity;
	
	ReportsAdapter(ChannelReportsActivity activity, final Context context, final ItemSource source, final Scheduler scheduler) {
		super(context, source, scheduler);
		this.activity = activity;
	}
	
	@Override
	protected final Object getItemKey(Object item) {
		final ReportItemData itemData = (ReportItemData) item;
		// Comments are keyed by comment id and posts by post id. For example, itemId p1 with
		// commentId c9 keys as c9, and with an empty commentId as p1.
		return StringUtils.isBlank(itemData.commentId) ? itemData.itemId : itemData.commentId;
	}

	@Override
	protected final void bindHeader(View view, Object data) {
		Long longData = (Long) data;
		
		ListHeaderView headerView = (ListHeaderView) view;
		
		int resourceId;
		// Key 0 is the posts section. Any other key, such as the 1 set by ReportsSectionLoader,
		// gets the comments header.
		if (longData.longValue() == 0) {
			resourceId = R.string.flagged_posts_header;
		} else {
			resourceId = R.string.flagged_comments_header;
		}
		headerView.setLeftLabel(this.activity.context.getResources().getString(resourceId));

		final View content = headerView.findViewById(R.id.list_header_content);
		content.setBackgroundColor(this.activity.getResources().getColor(R.color.my_channels_sticky_header_background));
	}

	@Override
	protected final View newSectionHeaderView() {
		return new ListHeaderView(this.activity.context);
	}

	@Override
	protected final View newItemView(ViewGroup parent) {
		View view = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.activity_channel_reports_item, null, false);
		
		ChannelReportsViewHolder holder = new ChannelReportsViewHolder(this.activity, (byte) 0);
		holder.avatar = (SquaredObservingImageView) view.findViewById(R.id.channel_reports_post_image);
		holder.headerText = (InlineImageTextView) view.findViewById(R.id.channel_reports_post_title);
		holder.bodyText = (InlineImageTextView) view.findViewById(R.id.channel_reports_post_content);
		holder.countView = (TextView) view.findViewById(R.id.channel_reports_post_number_count);
		holder.timeView = (TextView) view.findViewById(R.id.channel_reports_post_time);

		// The tag starts with no item, so a click before binding shows the empty-item toast.
		final ReportsItemTag tag = new ReportsItemTag(this.activity);
		tag.holder = holder;
		tag.item = null;
		
		view.setTag(tag);
		// Every row shares the activity's click listener, which reads the item from this tag.
		view.setOnClickListener(this.activity.clickListener);
		// Shown once the post or comment behind it is available
		view.setVisibility(View.GONE);
		
		return view;
	}

	@Override
	protected final void bindItem(View view, Object data) {
		final ReportItemData itemData = (ReportItemData) data;
		final ReportsItemTag tag = (ReportsItemTag) view.getTag();
		
		// Until its kind has loaded, a row keeps its earlier visibility and tag item.
		if (StringUtils.isBlank(itemData.commentId)) {
			if (this.activity.postsLoaded) {
				final ChannelPost post = (ChannelPost) this.activity.api.getChannelPosts(this.activity.getChannelUri(), true).getElementByKey(itemData.itemId);
				// A missing post, or one whose existence is not YES, clears the tag item so clicks
				// report an empty item, and hides the row so a recycled one shows nothing stale.
				if (post == null || post.getState() != TriState.YES) {
					tag.item = null;
					view.setVisibility(View.GONE);
				} else {
					ChannelReportsViewHolder holder = tag.holder;
					tag.item = itemData;
					
					// Post rows always show the image fetched for the activity's reportListener
					// value.
					holder.avatar.setObservableImage(this.activity.api.fetchMessageConversation(this.activity.reportListener.get()));
	
					// An empty title hides the header line instead of leaving it blank.
					if (post.title.isEmpty()) {
						holder.headerText.setVisibility(View.GONE);
					} else {
						holder.headerText.setText(post.title);
						holder.headerText.setVisibility(View.VISIBLE);
					}
					
					holder.bodyText.setText(post.body);
					holder.countView.setText(Long.toString(post.reportCount));
					holder.timeView.setText(ChannelReportsActivity.formatReportTime(this.activity, post.timestamp));
					
					view.setVisibility(View.VISIBLE);
				}
			}
		} else if (this.activity.commentsLoaded) {
			// A comment is fetched by one key: the channel uri, post id and comment id joined by
			// PipeJoiner.
			final ChannelReport comment = this.activity.api.getComment(PipeJoiner.join(this.activity.getChannelUri(), itemData.itemId, itemData.commentId));
			if (comment == null || comment.getState() != TriState.YES) {
				tag.item = null;
				view.setVisibility(View.GONE);
			} else {
				final ChannelReportsViewHolder holder = tag.holder;
				tag.item = itemData;
				
				final List<JSONObject> jsons = comment.images;
				// Avatar choice follows this order. Comments from the channel use the
				// reportListener image. Comments with images use the author's picture when the
				// user state is YES, and otherwise a layout built from the image JSONs. Comments
				// without images get the storage's default avatar.
				if (comment.fromChannel) {
					holder.avatar.setObservableImage(this.activity.api.fetchMessageConversation(this.activity.reportListener.get()));
				} else if (jsons != null && jsons.size() > 0) {
					final UserProfile imageUser = Alaska.getDataService().getUser(comment.authorUri);
					if (imageUser.state == TriState.YES) {
						holder.avatar.setObservableImage(Alaska.getDataService().fetchContactConversation(imageUser));
					} else {
						final AvatarUtils imageLayout = AvatarUtils.create(jsons, holder.avatar.getLayoutParams().height);
						// The new layout replaces the cached one only when it differs, so an equal
						// layout keeps the cached instance.
						if (itemData.imageLayout == null || !itemData.imageLayout.sameAs(imageLayout)) {
							itemData.imageLayout = imageLayout;
						}
						holder.avatar.setObservableImage(itemData.imageLayout.getImage(this.activity.context));
					}
				} else {
					holder.avatar.setImageDrawable(this.activity.api.storage.getDefaultAvatar());
				}

				if (comment.authorName.isEmpty()) {
					holder.headerText.setVisibility(View.GONE);
				} else {
					// Channel comments show the reportListener display name, but an empty author
					// name still hides the header.
					if (comment.fromChannel) {
						holder.headerText.setText(this.activity.reportListener.get().displayName);
					} else {
						holder.headerText.setText(comment.authorName);
					}
					holder.headerText.setVisibility(View.VISIBLE);
				}
				
				holder.bodyText.setText(comment.content);

				holder.countView.setText(Long.toString(comment.reportCount));
				holder.timeView.setText(ChannelReportsActivity.formatReportTime(this.activity, comment.timestamp));
				
				view.setVisibility(View.VISIBLE);
			}
		}
		
		view.setTag(tag);
	}
}
