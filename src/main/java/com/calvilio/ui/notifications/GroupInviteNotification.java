/*
 * Describes a pending group invitation as a notification item. Its data arrives complete in the
 * GroupInvitation, so load fetches nothing. load only asks the manager to mark the invitation's
 * key shown and then returns true. The getters supply the group name, a fixed invite message, the
 * default avatar, and an intent that opens the invite screen for the invite id.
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
import com.app.ui.activities.ReceivedPendingGroupInviteActivity;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupInvitation;

final class GroupInviteNotification extends BackgroundTask2 implements
		NotificationItem {
	
	public GroupInviteNotification(GroupNotificationManager manager,
			final GroupInvitation invitation) {
		this.manager = manager;
		this.invitation = invitation;
	} 
	
	@Override
	public String getTitle() {
		return invitation.groupName;
	}
	
	@Override
	public String getText() {
		String text = 
				context.getResources().getString(
					R.string.notification_group_invite);
		return text;
	}

	@Override
	public int getColor() {
		return -1;
	}

	@Override
	public Bitmap getIcon() {
		// The default avatar resource is decoded again on each call.
		Bitmap largeIcon = 
				BitmapFactory.decodeResource(
					context.getResources(), R.drawable.default_avatar);
		return largeIcon;
	}
	
	@Override
	public Long getTimestamp() {
		return invitation.timestamp;
	}

	@Override
	public PendingIntent getIntent() {
		PendingIntent intent = null;
		Context context = this.context;
		// The invite id is the only required value; without it no intent is built and null is
		// returned.
		String uri = this.invitation.inviteId;
		if (uri != null) {
			Intent viewPendingIntent = 
					new Intent(context, ReceivedPendingGroupInviteActivity.class);
			viewPendingIntent.putExtra("invite_id", uri);
			
			Intent lobbyIntent = 
					new Intent(context, MainActivity.class);
			lobbyIntent.putExtra("active_section",
					R.id.slide_menu_item_main_invites);
			lobbyIntent.setAction("com.calvilio.ui.activities.action.SECTION_CHANGED");
			lobbyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			
			// The invites-section intent for the main screen is passed to the builder before the
			// invite detail intent.
			aq builder = aq.a(context);
			builder.a(lobbyIntent);
			builder.a(viewPendingIntent);
			intent = builder.a();
		}
		
		return intent;
	}

	public VibrationPolicy getVibration() {
		return null;
	}
	
	@Override
	public int getFlags() {
		return 2;
	}

	@Override
	protected boolean load() {
		// This is the same getKey value the manager used in addItem, so the item moves from
		// pending to shown if addItem queued it.
		manager.markShown(this.invitation.getKey());
		return true;
	}

	private final GroupNotificationManager manager;
	private final ApiClient apiClient = Alaska.getConnectionHelper();
	private final GroupInvitation invitation;

	private final Context context = Alaska.getInstance();
}
