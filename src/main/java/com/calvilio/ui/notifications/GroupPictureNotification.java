/*
 * Represents one group-picture notification: the constructor turns the picture's uri into a group
 * deep link, and shouldShow looks up that group and the contact named by groupContactUri and then
 * reports the picture to the manager. The getters read those looked-up records. getTitle and
 * getText dereference conversation and groupInfo, which only shouldShow assigns, so it has to run
 * before them. The deep link serves both for the group lookup and as the group extra of the
 * PendingIntent.
 */
package com.calvilio.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.Alaska;
import com.app.DeepLinks;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Contact;
import com.calvilio.group.Group;
import com.calvilio.group.Picture;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;
import com.calvilio.util.image.ImageFetcher;

/**
 * @brief Notification for a picture posted to a group, implements the
 *        NotificationItem interface
 *
 */
final class GroupPictureNotification extends BackgroundTask2 implements NotificationItem {
	private final String uri;
	private final GroupNotificationManager callback;
	private final ApiClient store;
	private final Context context;
	private final Picture item;
	private Group conversation;
	private Contact groupInfo;
	
	/**
	 * @brief Class constructor
	 * 
	 * @param callback GroupNotificationManager object
	 * @param state Picture object
	 */
	public GroupPictureNotification(GroupNotificationManager callback, Picture state) {
		this.store = Alaska.getConnectionHelper();
		this.context = Alaska.getInstance();
		this.callback = callback;
		this.item = state;
		// Derived from the picture's uri rather than from a separate group uri; shouldShow and
		// getIntent both depend on this value.
		this.uri = DeepLinks.groupLink(item.uri);
	}

	@Override
	public String getTitle() {
		return Alaska.getInstance().getResources()
				.getString(R.string.notification_group_picture_username_group_format,
						Alaska.getInstance().getResources().getString(R.string.notification_group_picture),
						conversation.name);
	}

	@Override
	public String getText() {
		return Alaska.getInstance().getResources().getString(R.string.notification_group_picture_updated,
				groupInfo.displayName);
	}

	@Override
	public int getColor() {
		return -1;
	}

	@Override
	public Bitmap getIcon() {
		// The system large-icon dimensions are floats in pixels, and the casts truncate them. A
		// null result falls through to the default avatar below.
		Bitmap icon = ImageFetcher.decodeSampledBitmap(item.picturePathThumbnail,
				(int) Alaska.getInstance().getResources().getDimension(android.R.dimen.notification_large_icon_width),
				(int) Alaska.getInstance().getResources().getDimension(android.R.dimen.notification_large_icon_height));

		if (icon == null) {
			icon = BitmapFactory.decodeResource(Alaska.getInstance().getResources(), R.drawable.default_avatar);
		}

		return icon;
	}

	@Override
	public Long getTimestamp() {
		return item.timestamp;
	}

	@Override
	public PendingIntent getIntent() {
		// Null when uri or item.uri is null; otherwise it opens the picture's comments with the
		// group screens beneath.
		return NotificationIntents.buildGroupPictureIntent(context, uri, item.uri);
	}

	@Override
	public VibrationPolicy getVibration() {
		return null;
	}

	@Override
	protected boolean shouldShow() {

		conversation = store.getGroup(uri);

		// Do not show notification for groups that suppressed them
		if (conversation.exists != TriState.YES)
			return false;
		if(!conversation.showPictures)
		{
			return true;
		}

		groupInfo = store.getContact(item.groupContactUri);

		if (groupInfo.exists != TriState.YES) {
			return false;
		} else {
			// The key is the picture uri with "picture" appended, so a uri "p1" is reported as
			// "p1picture". This happens only once the contact exists.
			callback.markShown(item.uri + "picture");
		}


		return true;

	}

	@Override
	public int getFlags() {
		// The invite, message, missed-call and group-picture notifications return 2, 4, 8 and 16,
		// one distinct bit each.
		return 16;
	}

}
