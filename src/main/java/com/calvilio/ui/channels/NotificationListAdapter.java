/*
 * Binds the notification day sections to list rows. Headers show a day label and a date range, and
 * each item row shows an image, a text and a delete button for one notification. A row's content
 * is looked up in owner.api.dataStore by the channelUri, postId and optional triggerCommentId from
 * the notification's sourceId. Rows whose channel, post or named comment is not confirmed as
 * existing are left blank and get no listeners. Image sources are kept in imageCache, so rebinding
 * a row reuses the same source.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelDetails2;
import com.calvilio.request.ChannelReport;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.Notification2;
import com.calvilio.request.UserProfile;
import com.app.ui.SectionedGridAdapter;
import com.app.ui.SquaredObservingImageView;
import com.app.ui.channel.views.ChannelNotificationListHeaderView;
import com.app.util.AvatarUtils;
import com.app.util.ChannelUtils;
import com.app.util.DateRangeUtils;
import com.app.util.PipeJoiner;
import com.app.util.Scheduler;
import com.app.util.StringUtils;
import com.app.util.TriState;

import org.json.JSONException;

final class NotificationListAdapter extends SectionedGridAdapter {
	final NotificationsFragment owner;
	/**
	 * Image sources keyed by channel uri, by author user uri, or by notification id for avatars
	 * built from comment data; an entry is filled on the first lookup that misses.
	 */
	private final android.support.v4.b.f<String, ItemSource<DrawableHolder>> imageCache = new android.support.v4.b.f<>();

	NotificationListAdapter(NotificationsFragment owner, Context c, ItemSource data, Scheduler scheduler) {
		super(c, data, scheduler);
		this.owner = owner;

	}

	@Override
	protected final Object getItemKey(Object data) {
		// Rows are identified by notification id.
		return ((Notification2) data).id;
	}

	@Override
	protected final void bindHeader(View v, Object data) {
		// The header key is the day key from DayGroupLoader: 0 picks the today label, 1 the
		// yesterday label, and larger values are formatted into the past-days string.
		Long groupType = ((Long) data);
		ChannelNotificationListHeaderView hv = (ChannelNotificationListHeaderView) v;
		hv.setLeftLabel(groupType == 0L ? owner.context.getResources().getString(R.string.notifications_subtitle_today)
				: (groupType == 1L) ?
						owner.context.getResources().getString(R.string.notifications_subtitle_yesterday)
						: String.format(owner.context.getResources().getString(R.string.notifications_subtitle_past), groupType));
		// The range starts groupType days of milliseconds before the current time. For example,
		// key 2 subtracts 172800000.
		hv.setRightLabel(DateRangeUtils.formatDateRange(owner.context, System.currentTimeMillis() - groupType * 86400000L, 65556));
	}

	@Override
	protected final void bindItem(View v, Object data) {
		Notification2 n = (Notification2) data;
		// The holder was stored under R.id.view_holder in newItemView.
		NotificationViewHolder vh = (NotificationViewHolder) v.getTag(R.id.view_holder);
		// A reused row starts empty so nothing from its previous notification remains. The image
		// gets an empty source first, so the cached source set below is seen as new again.
		vh.image.setObservableImage((DrawableHolder) null);
		vh.image.setImageDrawable(null);
		vh.text.setText(null);
		vh.image.setOnClickListener(null);
		vh.text.setOnClickListener(null);
		vh.deleteButton.setOnClickListener(null);
		// getString throws on a missing channelUri or postId, leaving it and later values null.
		// triggerCommentId uses optString, which does not throw, and the isBlank check below
		// decides whether a comment is looked up.
		String channelUri = null, postId = null, triggerCommentId = null;
		try {
			channelUri = n.sourceId.getString("channelUri");
			postId = n.sourceId.getString("postId");
			triggerCommentId = n.sourceId.optString("triggerCommentId");
		} catch (JSONException e) {
			AppLogger.logError(e);
		}
		// Binding goes on only while the channel and then the post exist in the data store with
		// state YES. Otherwise the row keeps the empty state set above.
		ChannelDetails c = owner.api.dataStore.getChannel(channelUri);
		if (c != null && c.triState == TriState.YES) {
			// Posts are stored under the channel uri and post id joined with a pipe.
			ChannelDetails2 p = owner.api.dataStore.getPost(ChannelUtils.pipeJoin(c.uri, postId));
			if (p != null && p.exists == TriState.YES) {
				ChannelReport comment = null;
				if (!StringUtils.isBlank(triggerCommentId)) {
					// Comments are stored under the channel uri, post id and comment id joined
					// together.
					comment = owner.api.dataStore.getComment(PipeJoiner.join(c.uri, postId, triggerCommentId));
					// A named comment that is absent or not YES ends binding here, before any
					// listener is set.
					if(comment == null || comment.exists != TriState.YES) return;
				}
				// Favourites always show the channel image. A count of 1 uses the single string
				// with the channel name, and any other count uses the multiple string with the
				// name and the count.
				if (n.type.compareToIgnoreCase("FavoriteChannelPost") == 0) {
					vh.image.setObservableImage(loadChannelImage(c));
					long count = n.count;
					vh.text.setText(count == 1L ? String.format(owner.context.getResources().getString(R.string.notification_content_favourite_single),
							c.displayName) : String.format(owner.context.getResources()
							.getString(R.string.notification_content_favourite_multiple), c.displayName, count));
				}
				else if (comment != null && n.type.compareToIgnoreCase("CommentOnPost") == 0) {
					// A comment from the channel shows the channel image; otherwise the author's
					// thumbnail is loaded.
					if (comment.fromChannel) {
						vh.image.setObservableImage(loadChannelImage(c));
					}
					else {
						loadThumbnail(vh, comment, n.id);
					}
					long count = n.count;
					// A single comment names its author, and several show only the count.
					vh.text.setText(count == 1L ? String.format(owner.context.getResources()
							.getString(R.string.notification_content_comment_on_post_single), comment.authorName) : String.format(owner.context.getResources()
							.getString(R.string.notification_content_comment_on_post_multiple), count));
				}
				else if (comment != null && n.type.compareToIgnoreCase("CommentOnComments") == 0) {
					if (comment.fromChannel) {
						vh.image.setObservableImage(loadChannelImage(c));
					}
					else {
						loadThumbnail(vh, comment, n.id);
					}
					long count = n.count;
					// A single reply is credited to the channel's name when it came from the
					// channel, otherwise to the author's name.
					vh.text.setText(count == 1L ? String.format(owner.context.getResources().getString(R.string.notification_content_comment_on_comment_single),
							comment.fromChannel ? c.displayName : comment.authorName) : String.format(owner.context.getResources()
							.getString(R.string.notification_content_comment_on_comment_multiple), count));
				}
				// Set for every type once the channel, post and any named comment exist, including
				// types that none of the branches above filled in. Each bind creates fresh
				// listener objects.
				vh.image.setOnClickListener(new NotificationClickListener(owner, n));
				vh.text.setOnClickListener(new NotificationClickListener(owner, n));
				vh.deleteButton.setOnClickListener(new DeleteNotificationClickListener(this, n));
			}
		}
	}

	@Override
	protected final View newSectionHeaderView() {
		return new ChannelNotificationListHeaderView(owner.context);
	}

	@Override
	protected final View newItemView(ViewGroup parent) {
		View root = LayoutInflater.from(owner.context).inflate(R.layout.fragment_channels_notification_item, parent, false);
		NotificationViewHolder vh = new NotificationViewHolder(owner);
		vh.image = (SquaredObservingImageView) root.findViewById(R.id.notification_image);
		vh.image.setLimitedLengthAnimation(false);
		vh.text = ((TextView) root.findViewById(R.id.notification_text));
		vh.deleteButton = ((ImageView) root.findViewById(R.id.notification_delete_button));
		// bindItem reads the holder back from this tag, so each item view carries its own holder.
		root.setTag(R.id.view_holder, vh);
		return root;
	}

	/**
	 * Prefers the comment author's user profile when its state is YES, caching the source from
	 * fetchContactConversation by user uri. Otherwise an avatar is built from the comment's
	 * avatarData and cached by the notification id passed as cacheKey. When neither exists, the
	 * default avatar drawable is shown.
	 */
	private void loadThumbnail(NotificationViewHolder vh, ChannelReport comment, String cacheKey) {
		// The avatar is built at the image's layout height.
		int iconSize = vh.image.getLayoutParams().height;
		UserProfile userProfile = owner.api.dataStore.getUser(comment.authorUri);
		ItemSource<DrawableHolder> thumbnailSrc = null;

		if (userProfile != null && userProfile.state == TriState.YES) {
			thumbnailSrc = imageCache.a(userProfile.uri);
			if (thumbnailSrc == null) {
				thumbnailSrc = owner.api.dataStore.fetchContactConversation(userProfile);
				imageCache.a(userProfile.uri, thumbnailSrc);
			}
		}
		else {
			thumbnailSrc = imageCache.a(cacheKey);
			// Null or empty avatar data builds and caches nothing, so the next bind checks again.
			if (thumbnailSrc == null && comment.avatarData != null && comment.avatarData.size() > 0) {
				thumbnailSrc = AvatarUtils.buildAvatar(comment.avatarData, iconSize).load(owner.context);
				imageCache.a(cacheKey, thumbnailSrc);
			}
		}
		if (thumbnailSrc != null)
			vh.image.setObservableImage(thumbnailSrc);
		else
			vh.image.setImageDrawable(Alaska.getModel().storage.getDefaultAvatar());

	}

	/**
	 * Returns the channel image source cached by channel uri, loading it through
	 * fetchMessageConversation on the first request.
	 */
	private ItemSource<DrawableHolder> loadChannelImage(ChannelDetails channel) {
		ItemSource<DrawableHolder> thumbnailSrc = imageCache.a(channel.uri);
		if (thumbnailSrc == null) {
			thumbnailSrc = owner.api.dataStore.fetchMessageConversation(channel);
			imageCache.a(channel.uri, thumbnailSrc);
		}
		return thumbnailSrc;
	}

}
