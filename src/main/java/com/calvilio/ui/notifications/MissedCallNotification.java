/*
 * Represents a missed-call notification for one ChatMessage. shouldShow loads the caller's profile
 * into contact and, when its state is YES, promotes the conversation's deep link with the tracker,
 * the same key that MessageNotification uses. getIcon reads contact, so shouldShow must run first.
 * setVideo must be called before getText to get the video wording.
 */
package com.calvilio.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import com.app.Alaska;
import com.app.DeepLinks;
import com.app.R;
import com.app.observable.BackgroundTask2;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.util.TriState;
import com.calvilio.util.image.ImageUtils;

/**
 * A notification for a missed call message
 */
final class MissedCallNotification extends BackgroundTask2 implements NotificationItem {

    private final PendingItemsTracker callback;
    private final UserProfileManager database;
    private final Context context;
    private final ChatMessage message;
    /**
     * Defaults to a voice call; only setVideo changes it.
     */
    private boolean video = false;
    private UserProfile contact;

    public MissedCallNotification(PendingItemsTracker callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
        this.database = Alaska.getUserProfileManager();
        this.context = Alaska.getInstance();
    }

    @Override
    public String getTitle() {
        return MessageTextFormatter.getDisplayName2(this.database.getUserProfile(this.message.senderUri));
    }

    @Override
    public String getText() {
        return this.video ? this.context.getString(R.string.notification_missed_video_call) : this.context.getString(R.string.notification_missed_voice_call);
    }

    @Override
    public int getColor() {
        // Returns a drawable resource id here, where the other notification types return -1.
        return R.drawable.missed_call;
    }

    @Override
    public Bitmap getIcon() {
        DrawableHolder holder = (DrawableHolder) this.database.fetchConversation(this.contact.uri, this.contact.avatarHash).getValue();
        // The holder's drawable is converted as it is, without the scaling to the large-icon size
        // that the message and invite notifications apply.
        return ImageUtils.drawableToBitmap(holder.drawable);
    }

    @Override
    public Long getTimestamp() {
        return this.message.timestamp;
    }

    @Override
    public PendingIntent getIntent() {
        return NotificationIntents.buildConversationIntent(this.context, DeepLinks.conversationLink(this.message.conversationId));
    }

    @Override
    public VibrationPolicy getVibration() {
        return null;
    }

    @Override
    protected boolean shouldShow() {
        // Do not show notification for users that suppressed them
        this.contact = this.database.getUserProfile(this.message.senderUri);
        if (this.contact.state != TriState.YES) {
            return false;
        }

        // Reached only when the caller's profile state is YES; any other state returns false
        // before promotion.
        this.callback.promote(DeepLinks.conversationLink(this.message.conversationId));
        return true;
    }

    /**
     * Sets whether the missed call was a video call.
     * @param video true for a video call, false for a voice call
     */
    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public int getFlags() {
        // One distinct bit per notification type, alongside 2, 4 and 16 in the other three.
        return 8;
    }
}
