/*
 * Represents a comment on a group picture as a notification item. The constructor derives a deep
 * link from the group uri. load uses that link to fetch the group and, if the group shows
 * pictures, fetches the picture and the comment's sender. Once all three are YES, it calls
 * markShown with the group uri plus "picture". The getters use those loaded objects for the title,
 * the text naming the sender, the thumbnail icon, and an intent built by NotificationIntents.
 */
package com.calvilio.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.Alaska;
import com.app.DeepLinks;
import com.app.R;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Contact;
import com.calvilio.group.Group;
import com.calvilio.group.Message;
import com.calvilio.group.Picture;
import com.calvilio.util.image.ImageFetcher;
import com.garrobex.ids.Ln;

final class GroupPictureCommentNotification extends BackgroundTask2 implements
		NotificationItem {

	public GroupPictureCommentNotification(GroupNotificationManager manager,
			final Message message, final String groupUri) {
		this.manager = manager;
		this.message = message;
		this.groupUri = groupUri;
		this.groupLink = DeepLinks.groupLink(this.groupUri);
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(
				R.string.notification_group_picture_username_group_format,
				context.getResources().getString(
						R.string.notification_group_picture), group.name);
	}

	@Override
	public String getText() {
		// When context is null, this falls back to the application instance.
		if (this.context == null) {
			this.context = Alaska.getInstance();
		}

		// Any exception while formatting, for example a contact that was never loaded, is logged,
		// and the text is then empty.
		try {
			return this.context.getResources().getString(
					R.string.notification_group_picture_comment,
					this.contact.displayName);
		} catch (Exception e) {
			Ln.e(e);
		}

		return "";
	}

	@Override
	public int getColor() {
		return -1;
	}

	@Override
	public Bitmap getIcon() {
		int largeIconWidth = (int) context.getResources().getDimension(
				android.R.dimen.notification_large_icon_width);
		int largeIconHeight = (int) context.getResources().getDimension(
				android.R.dimen.notification_large_icon_height);
		// The picture's thumbnail is decoded at large-icon size, and the default avatar is used
		// when that yields null.
		Bitmap largeIcon = ImageFetcher.decodeSampledBitmap(picture.picturePathThumbnail,
				largeIconWidth, largeIconHeight);
		
		if (null == largeIcon) {
			largeIcon = BitmapFactory.decodeResource(
				Alaska.getInstance().getResources(),
				R.drawable.default_avatar);
		}
		
		return largeIcon;
	}

	@Override
	public Long getTimestamp() {
		return message.timestamp;
	}

	@Override
	public PendingIntent getIntent() {
		return NotificationIntents.buildGroupPictureIntent(this.context,
				this.groupLink, this.groupUri);
	}

	@Override
	public VibrationPolicy getVibration() {
		return null;
	}

	@Override
	public int getFlags() {
		return 16;
	}
	
	@Override
	protected boolean load() {
		boolean result = false;
		// The group is looked up by the deep link, while getPicture receives both the group uri
		// and the link.
		group = apiClient.getGroup(groupLink);

		// Only an explicit YES proceeds here, so MAYBE or any other state ends load with false.
		if (group.exists == TriState.YES) {
			if (group.showPictures) {
				picture = apiClient.getPicture(groupUri,
						groupLink);
				if (picture.status == TriState.YES) {
					contact = apiClient
							.getContact(message.senderUri);
					if (contact.exists == TriState.YES) {
						// This key matches the one addPictureCommentItems built, which is uri +
						// "picture".
						manager.markShown(this.groupUri + "picture");
						result = true;
					}
				}
			} else {
				// Groups that hide pictures finish loading without markShown, so the item is never
				// listed.
				result = true;
			}
		}

		return result;
	}

	private final ApiClient apiClient = Alaska.getConnectionHelper();
	private final GroupNotificationManager manager;
	private final Message message;
	private final String groupUri;
	private final String groupLink;
	private Group group;
	private Picture picture;
	private Contact contact;

	private Context context = Alaska.getInstance();
}
