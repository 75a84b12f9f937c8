/*
 * Builds and posts the ongoing-call notification once the call's chat future has completed. It
 * waits on the chat uri and on the peer's avatar image. It then puts a new builder into the
 * owner's notificationBuilder field and fills it with the peer's name, the ongoing-call text and
 * the call start time. It also adds an end-call action and a mute or unmute action, and both
 * broadcast to MediaServiceChangeReceiver. The notification is posted under id 9000, the id that
 * resetCallState cancels, so each new posting replaces the last one.
 */
package com.calvilio.call;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.ag;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.ui.notifications.NotificationIntents;
import com.app.ui.voice.MediaServiceChangeReceiver;
import com.calvilio.util.image.ImageUtils;
import com.google.common.util.concurrent.ListenableFuture;

final class CallNotificationTask implements Runnable
{
	final VoiceCallManager owner;
	final ListenableFuture<String> nameFuture;
	final UserProfile user;
	final boolean muted;
	
	CallNotificationTask(final VoiceCallManager owner, final ListenableFuture<String> nameFuture, final UserProfile user, final boolean muted)
	{
		this.owner = owner;
		this.nameFuture = nameFuture;
		this.user = user;
		this.muted = muted;
	}

	@Override
	public void run()
	{
		try
		{
			// nameFuture is the future this task was registered on, so its get returns without
			// waiting when run as that listener. The avatar get may still wait.
			final String senderUri = nameFuture.get();
			final DrawableHolder senderIcon = (DrawableHolder) Alaska.getUserProfileManager().getAvatarImage(user.uri, user.avatarHash).get();

			owner.notificationBuilder = new ag(owner.appContext);

			// The sender's avatar is shown as the large icon.
			owner.notificationBuilder.g = ImageUtils.drawableToBitmap(senderIcon.drawable);

			owner.notificationBuilder.a(R.drawable.bbm_voice_notification);
			owner.notificationBuilder.b = user.displayName;
			owner.notificationBuilder.c = owner.appContext.getString(R.string.bbm_voice_ongoing_call);
			owner.notificationBuilder.r.when = owner.callStartTime;
			owner.notificationBuilder.k = true;
			owner.notificationBuilder.j = Notification.PRIORITY_HIGH;
			owner.notificationBuilder.c(2);

			// Tapping the notification opens the conversation found for this call's chat uri.
			final PendingIntent contentIntent = NotificationIntents.buildConversationIntent(owner.appContext, senderUri);
			owner.notificationBuilder.d = contentIntent;

			final Intent endCallIntent = new Intent(owner.appContext, MediaServiceChangeReceiver.class);
			endCallIntent.setAction("com.calvilio.endcall");
			// Both actions use request code 0 but different actions, so they stay separate
			// PendingIntents. FLAG_CANCEL_CURRENT replaces the one made by an earlier posting.
			PendingIntent endCallPendingIntent = PendingIntent.getBroadcast(owner.appContext, 0, endCallIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			owner.notificationBuilder.a(R.drawable.bbm_voice_notification_end_call, owner.appContext.getString(R.string.end_call), endCallPendingIntent);

			final Intent muteToggleIntent = new Intent(owner.appContext, MediaServiceChangeReceiver.class);
			muteToggleIntent.setAction("com.calvilio.mutetoggle");
			final PendingIntent muteToggleIntentPending = PendingIntent.getBroadcast(owner.appContext, 0, muteToggleIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			// The button offers the opposite of the current setting, unmute while muted and mute
			// otherwise, and both send the same toggle broadcast.
			if (muted)
			{
				owner.notificationBuilder.a(R.drawable.bbm_voice_notification_unmute, owner.appContext.getString(R.string.unmute), muteToggleIntentPending);

			} else
			{
				owner.notificationBuilder.a(R.drawable.bbm_voice_notification_mute, owner.appContext.getString(R.string.mute), muteToggleIntentPending);
			}

			owner.notificationManager.notify(9000, owner.notificationBuilder.a());
			
		} catch (final Exception e)
		{
			// Any failure, such as either future failing or being interrupted, is only logged and
			// no notification is posted.
			AppLogger.logError(e);
		}
	}
}
