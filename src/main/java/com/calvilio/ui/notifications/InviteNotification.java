/*
 * Represents a pending-invite notification for one ContactInvitation. shouldShow loads the
 * inviting user's profile into contact. It rejects the invite when that profile's state is not YES
 * or when the user is already a contact, and otherwise promotes the invitation id with the
 * tracker. getTitle and getIcon read contact, so shouldShow must run first. The text tells an
 * accepted invite from a new one, and the PendingIntent opens the invite screen over the invites
 * section of the main screen.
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
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.ContactInvitation;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.ReceivedPendingInviteActivity;
import com.app.util.TriState;
import com.calvilio.util.image.ImageUtils;
import com.google.common.base.Optional;

/**
 * An invite or accept for pending invite
 */
final class InviteNotification extends BackgroundTask2 implements NotificationItem {

    private final PendingItemsTracker callback;
    private final UserProfileManager database;
    private final Context context;
    private final ContactInvitation invite;
    private UserProfile contact;

    public InviteNotification(PendingItemsTracker callback, ContactInvitation invite) {
        this.context = Alaska.getInstance();
        this.database = Alaska.getUserProfileManager();
        this.callback = callback;
        this.invite = invite;
    }

    @Override
    public String getTitle() {
        return MessageTextFormatter.getDisplayName2(contact);
    }

    @Override
    public String getText() {
        // This is an exact, case-sensitive match: only the status "Accepted" picks the
        // contact-added text, and "accepted" or any other value gets the invite text.
        return context.getString(invite.status.equals("Accepted") ? R.string.contact_add_notification : R.string.invite_notification);
    }

    @Override
    public int getColor() {
        return -1;
    }

    @Override
    public Bitmap getIcon() {
        // The avatar is fetched by the contact's uri and avatarHash. A null holder and an absent
        // bitmap both lead to the default avatar below.
        DrawableHolder profile = (DrawableHolder) this.database.fetchConversation(contact.uri, contact.avatarHash).getValue();
        Bitmap icon = null;
        if (profile != null) {
            Optional<Bitmap> bitmapOptional = Optional.fromNullable(ImageUtils.resultToBitmap(profile).orNull());
            if (bitmapOptional.isPresent()) {
                Bitmap bitmapImage = bitmapOptional.get();
                // Width and height are scaled independently to the system large-icon size in
                // pixels, with filtering off, so the avatar's aspect ratio is not kept.
                icon = Bitmap.createScaledBitmap(bitmapImage, (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width), (int) context.getResources()
                        .getDimension(android.R.dimen.notification_large_icon_height), false);
            }
        }

        if (icon == null) {
            icon = BitmapFactory.decodeResource(Alaska.getInstance().getResources(), R.drawable.default_avatar);
        }

        return icon;
    }

    @Override
    public Long getTimestamp() {
        return this.invite.timestamp;
    }

    @Override
    public PendingIntent getIntent() {
        String pendingContactId = this.invite.invitationId;
        // Without an invitation id there is no invite screen to open, so no PendingIntent is
        // built.
        if (pendingContactId == null) {
            return null;
        }

        Intent toInvite = new Intent(this.context, ReceivedPendingInviteActivity.class);
        toInvite.putExtra("pending_contact_id", pendingContactId);

        Intent toInvites = new Intent(this.context, MainActivity.class);
        toInvites.putExtra("active_section", R.id.slide_menu_item_main_invites);
        toInvites.setAction("com.calvilio.ui.activities.action.SECTION_CHANGED");
        toInvites.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        aq stackBuilder = aq.a(this.context);
        // This follows the same order as buildConversationIntent: the list-level intent is added
        // first, then the detail intent.
        stackBuilder.a(toInvites);
        stackBuilder.a(toInvite);
        return stackBuilder.a();
    }

    @Override
    public VibrationPolicy getVibration() {
        return null;
    }

    @Override
    protected boolean shouldShow() {
        // Do not show notification for users that suppressed them
        this.contact = this.database.getUserProfile(this.invite.userUri);
        if (this.contact.state != TriState.YES) {
            return false;
        }

        // Do not show notification for users that are already in our contact list
        TriState contactState = this.database.getContactObservable(this.invite.userUri);
        // Only YES suppresses the notification; any other contact state still lets it show.
        if (contactState == TriState.YES) {
            return false;
        }

        // Reached only after both checks pass. The tracker is keyed by invitation id here, not by
        // conversation link as the message and missed-call notifications are.
        this.callback.promote(this.invite.invitationId);
        return true;
    }

    @Override
    public int getFlags() {
        return 2;
    }
}
