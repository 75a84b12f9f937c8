/*
 * Represents one unread group message as a notification item. load resolves the conversation by
 * uri and then its group through ApiClient. Once both are past MAYBE, load returns true, and it
 * calls markShown only when the group has message alerts on. The getters then read those loaded
 * objects: the title joins the conversation and group names, the icon comes from the group's icon
 * path or its indexed built-in icon, and the intent opens the conversation.
 */
package com.calvilio.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.aq;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask2;
import com.app.ui.activities.GroupConversationActivity;
import com.app.ui.activities.GroupLobbyActivity;
import com.app.ui.activities.MainActivity;
import com.app.util.TriState;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupConversation;
import com.calvilio.group.GroupMessage;
import com.calvilio.util.image.ImageFetcher;

final class GroupNotification extends BackgroundTask2 implements
		NotificationItem {

	public GroupNotification(GroupNotificationManager manager,
			final GroupMessage message, final String uri) {
		this.manager = manager;
		this.message = message;
		this.uri = uri;
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(
				R.string.notification_group_picture_username_group_format,
				groupConversation.name, group.name);
	}

	@Override
	public String getText() {
		return message.body;
	}

	@Override
	public int getColor() {
		return -1;
	}

	@Override
	public Bitmap getIcon() {
		Bitmap largeIcon = null;

		// A non-empty icon path is decoded, sampled to the platform large-icon size; an empty path
		// falls back to the built-in group icon at iconIndex.
		if (!group.iconPath.isEmpty()) {
			int largeIconWidth = (int) context.getResources().getDimension(
					android.R.dimen.notification_large_icon_width);
			int largeIconHeight = (int) context.getResources().getDimension(
					android.R.dimen.notification_large_icon_height);
			largeIcon = ImageFetcher.decodeSampledBitmap(group.iconPath,
					largeIconWidth, largeIconHeight);
		} else {
			// The typed array is recycled right after the single lookup, and iconIndex must be a
			// valid index into group_icons.
			TypedArray ta = context.getResources().obtainTypedArray(
					R.array.group_icons);
			Drawable d = ta.getDrawable((int) group.iconIndex);
			ta.recycle();

			// Bitmap drawables are scaled to the large-icon size without filtering, while any
			// other drawable is drawn onto a fresh ARGB_8888 bitmap of that size.
			if (d instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) d;

				int largeIconWidth = (int) context.getResources().getDimension(
						android.R.dimen.notification_large_icon_width);
				int largeIconHeight = (int) context.getResources()
						.getDimension(
								android.R.dimen.notification_large_icon_height);

				Bitmap icon = bd.getBitmap();
				largeIcon = Bitmap.createScaledBitmap(icon, largeIconWidth,
						largeIconHeight, false);
			} else {
				int width = (int) context.getResources().getDimension(
						android.R.dimen.notification_large_icon_width);
				int height = (int) context.getResources().getDimension(
						android.R.dimen.notification_large_icon_height);

				largeIcon = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(largeIcon);
				// The bounds span the whole canvas, so the drawable fills the icon.
				d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				d.draw(canvas);
			}
		}
		return largeIcon;
	}

	@Override
	public Long getTimestamp() {
		return message.timestamp;
	}

	@Override
	public PendingIntent getIntent() {
		PendingIntent intent = null;
		Context context = this.context;
		// group and groupConversation are set only by load, so getIntent relies on a completed
		// load.
		String groupUri = this.group.uri;
		String convUri = this.groupConversation.uri;
		// Only the conversation uri is checked, and the group uri is passed on as it is.
		if (convUri != null) {
			Intent viewConversationIntent = new Intent(context,
					GroupConversationActivity.class);
			viewConversationIntent.putExtra("groupConversationUri",
					convUri);
			viewConversationIntent
					.putExtra(
							"groupUri",
							groupUri);
			viewConversationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			Intent viewLobbyIntent = new Intent(context,
					GroupLobbyActivity.class);
			viewLobbyIntent.putExtra(
					"groupUri",
					groupUri);
			viewLobbyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			Intent lobbyIntent = new Intent(context, MainActivity.class);
			lobbyIntent.putExtra("active_section",
					R.id.slide_menu_item_main_groups);
			lobbyIntent.setAction("com.calvilio.ui.activities.action.SECTION_CHANGED");
			lobbyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The intents are passed in order: the groups section, then the group lobby, then the
			// conversation.
			aq builder = aq.a(context);
			builder.a(lobbyIntent);
			builder.a(viewLobbyIntent);
			builder.a(viewConversationIntent);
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
		return 4;
	}

	@Override
	protected boolean load() {
		boolean retval = false;
		this.groupConversation = this.apiClient.getConversation(this.uri);
		// Any state other than MAYBE proceeds, so a settled lookup continues even when it did not
		// report that the item exists; a MAYBE leaves retval false.
		if (this.groupConversation.exists != TriState.MAYBE) {
			this.group = this.apiClient.getGroup(this.groupConversation.groupUri);
			if (this.group.exists != TriState.MAYBE) {
				// With alerts off, the load still counts as done but markShown is skipped, so the
				// manager never lists the item.
				if (!this.group.messageAlerts) {
					retval = true;
				} else {
					// The conversation uri is the same key addMessageItems passed to addItem.
					manager.markShown(this.uri);
					retval = true;
				}
			}
		}
		return retval;
	}

	private final GroupNotificationManager manager;
	private final GroupMessage message;
	/**
	 * This is the conversation uri shared by every message in one groupMessage batch.
	 */
	private final String uri;
	private GroupConversation groupConversation;
	private Group group;

	private final ApiClient apiClient = Alaska.getConnectionHelper();
	private final Context context = Alaska.getInstance();
}
