/*
 * Builds one notification entry for a channel event, whose data is loaded by a background task
 * before it can be listed. load reads the notification record from the user-profile store and
 * classifies it as a new post, a comment on a post, or another comment. It then fetches the
 * channel and, for comments, the comment and possibly its author; if any of these is still in the
 * MAYBE state, load returns false. Once the data is ready, the manager's markShown is reached
 * either directly or through ChannelAvatarLoadTask. The getters read the fields that load filled,
 * so they rely on a successful load.
 */
package com.calvilio.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.aq;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask2;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.ViewChannelPostActivity;
import com.app.ui.activities.ViewSubscribedChannelActivity;
import com.app.util.TriState;
import com.app.AppLogger;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelReport;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.Notification2;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.util.image.ImageUtils;

final class ChannelNotification extends BackgroundTask2 implements
		NotificationItem {

	public ChannelNotification(ChannelNotificationManager manager,
			final String uri) {
		this.channelUri = uri;
		this.manager = manager;
		this.dataStore = Alaska.getUserProfileManager();
		this.context = Alaska.getInstance();
	}

	@Override
	public String getTitle() {
		if (channel == null) {
			AppLogger.logInfo("Channel notification has null channel");
			return "";
		}
		return channel.displayName;
	}

	@Override
	public String getText() {
		String text = "";
		// kind: 1 = new post, 2 = comment on post, 3 = comment on comment
		switch (kind) {
		case 1:
			// A count of 0 or 1 uses the singular string, while a count of 3, for example, formats
			// the plural string with 3.
			if (notification.count <= 1) {
				text = context.getResources().getString(
						R.string.notification_new_post);
			} else {
				text = context
						.getResources()
						.getString(R.string.notification_new_posts,
								notification.count);
			}
			break;
		case 2:
			if (notification.count <= 1) {
				text = context
						.getResources()
						.getString(
								R.string.notification_comment_on_post_single);
			} else {
				text = context
						.getResources()
						.getString(
								R.string.notification_comment_on_post_multiple,
								notification.count);
			}
			break;
		case 3:
			if (notification.count <= 1) {
				text = context
						.getResources()
						.getString(
								R.string.notification_comment_on_comment_single);
			} else {
				text = context
						.getResources()
						.getString(
								R.string.notification_comment_on_comment_multiple,
								notification.count);
			}
			break;
		// kind is 0 until load classifies the record, so text read before load lands here and is
		// empty.
		default:
			break;
		}
		return text;
	}

	@Override
	public int getColor() {
		return -1;
	}

	public boolean isChannelRead() {
		return notification.read;
	}

	@Override
	public Bitmap getIcon() {
		// The avatar decoded during load is preferred; otherwise the default avatar resource is
		// decoded again on each call.
		if (avatar != null)
			return avatar;

		return BitmapFactory.decodeResource(Alaska.getInstance()
				.getResources(), R.drawable.default_avatar);
	}

	/**
	 * The manager compares the subject with the active uri. It is the channel uri for new posts
	 * and the post id for comments on posts. For kind 3 it is null, which markShown treats as
	 * never matching the active channel.
	 */
	String getSubject() {
		String subject = null;
		switch (kind) {
		case 1:
			subject = channel.uri;
			break;
		case 2:
			subject = postId;
			break;
		default:
			break;
		}
		return subject;
	}

	String getChannelId() {
		return notification.id;
	}

	@Override
	public Long getTimestamp() {
		return notification.timestamp;
	}

	@Override
	public PendingIntent getIntent() {
		// The channels-section intent for the main screen is passed to the builder first, followed
		// by either the channel view for kind 1 or the post view for other kinds.
		PendingIntent intent = null;
		Context context = this.context;
		String postId = this.postId;
		String channelUri = this.channel.uri;
		boolean openFeed = (kind == 1);
		// After load, postId is never null, because optString returns an empty string for a
		// missing key; so here only a null channel uri leaves the intent null.
		if (postId != null && channelUri != null) {
			Intent channelFeedIntent = new Intent(context, MainActivity.class);
			channelFeedIntent.putExtra("active_section",
					R.id.slide_menu_item_main_channels);
			channelFeedIntent
					.setAction("com.calvilio.ui.activities.action.SECTION_CHANGED");
			channelFeedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			aq builder = aq.a(context);

			builder.a(channelFeedIntent);

			if (!openFeed) {
				final Intent viewPostIntent = new Intent(context,
						ViewChannelPostActivity.class);
				viewPostIntent.putExtra("bbm_channel_uri", channelUri);
				viewPostIntent.putExtra("PostKey", postId);
				viewPostIntent.putExtra("startComment", false);
				viewPostIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				builder.a(viewPostIntent);

			} else {
				final Intent baseIntent = new Intent(context,
						ViewSubscribedChannelActivity.class);
				baseIntent.putExtra("bbm_channel_uri", channelUri);
				baseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				builder.a(baseIntent);
			}

			intent = builder.a();

		}
		return intent;
	}

	@Override
	public VibrationPolicy getVibration() {
		return null;
	}

	@Override
	public int getFlags() {
		return 32;
	}

	@Override
	protected boolean load() {
		// A MAYBE state means the record is not settled yet, so load stops with false before
		// reading its fields.
		notification = dataStore.getChannelNotification(channelUri);

		if (notification.getState() == TriState.MAYBE) {
			return false;
		}

		postId = notification.sourceId.optString("postId");

		// Any type other than the two named here, including unknown types, is treated as a comment
		// on a comment (kind 3).
		if (notification.type.equals("FavoriteChannelPost")) {
			kind = 1;
		} else if (notification.type.equals("CommentOnPost")) {
			kind = 2;
		} else {
			kind = 3;
		}

		// The channel is looked up by the uri inside the notification's source, not by the uri
		// this item was built with, which is the key of the notification record.
		String channelUri = notification.sourceId.optString("channelUri");

		channel = dataStore.getChannel(channelUri);

		if (channel.triState == TriState.MAYBE) {
			return false;
		}

		if (kind != 1) {
			String triggerCommentId = notification.sourceId
					.optString("triggerCommentId");
			// Comments are keyed as channel uri, post id and trigger comment id joined by '|', for
			// example c1|p2|k3.
			StringBuffer key = new StringBuffer(channel.uri);

			key.append('|');
			key.append(postId);
			key.append('|');
			key.append(triggerCommentId);

			comment = dataStore.getComment(key.toString());

			if (comment.exists == TriState.MAYBE) {
				return false;
			}

			// Only a kind 3 comment that the channel did not write needs its author's profile,
			// which supplies the avatar further down.
			if (isTriggerComment()) {
				postReply = dataStore.getUserProfile(comment.authorUri);

				if (postReply == null
						|| postReply.getState() == TriState.MAYBE) {
					return false;
				}
			}
		}

		// Channel-side items decode the channel image on ChannelAvatarLoadTask and report from its
		// onPostExecute. Comment replies instead take the author's avatar straight from the store
		// result and report at once.
		if (!isTriggerComment()) {
			new ChannelAvatarLoadTask(this)
					.execute(new Void[0]);
		} else {
			avatar = ImageUtils.drawableToBitmap(((DrawableHolder) dataStore
					.fetchConversation(postReply.uri, postReply.avatarHash)
					.getResult()).drawable);
			manager.markShown(notification.id, getSubject());
		}

		return true;
	}

	/**
	 * kind is checked first, so for kinds 1 and 2 the comment field is never read here; for kind
	 * 3, load sets it before the first call.
	 */
	private boolean isTriggerComment() {
		return kind == 3
				&& !comment.fromChannel;
	}

	final ChannelNotificationManager manager;
	final Context context;
	private final UserProfileManager dataStore;
	/**
	 * This is the key given by the manager, and it is used only to fetch the notification record.
	 */
	private final String channelUri;
	/**
	 * 1 means a new post, 2 a comment on a post, 3 any other type, and 0 means not yet classified.
	 */
	private int kind;
	private String postId;
	private ChannelReport comment;
	private UserProfile postReply;
	ChannelDetails channel;
	/**
	 * Its id is the key passed to the manager's markShown.
	 */
	Notification2 notification;
	Bitmap avatar;
}
