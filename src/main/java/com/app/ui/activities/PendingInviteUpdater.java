/*
 * Fills the pending invite screen from stored data, in one of two modes chosen by the activity's
 * isGroupInvite flag. For a group invite, it shows the invitee taken from the end of inviteeUri, a
 * default group invite message, the invitation's declined or pending status, and the invite time.
 * For a contact invite, it loads the pending contact named by an intent extra, then either closes
 * the screen or shows that contact's avatar, name, status, date and greeting. All output goes into
 * views held by the activity, and the group branch also rewrites inviteeUri in place.
 */
package com.app.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.app.R;
import com.calvilio.invite.InviteManager;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemSource;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.util.TimeUtils;
import com.app.util.TriState;

final class PendingInviteUpdater extends BackgroundTask {
  final SentPendingInviteActivity activity;
  
    @Override protected final void run() {
      int end;
      boolean contains;
      if (PendingInviteUpdater.this.activity.isGroupInvite) {
        // keep only the last path segment of the invitee
        end = PendingInviteUpdater.this.activity.inviteeUri.lastIndexOf("/");
        // This is checked on the full uri before it is shortened, so a "pin" anywhere in it
        // counts, not just one in the last segment.
        contains = PendingInviteUpdater.this.activity.inviteeUri.contains("pin");
        // Example: in "groups/x/pin42" the last slash is at 8, leaving "pin42"; with no slash, -1
        // + 1 = 0 keeps the whole string. The field is overwritten, so a later run works on the
        // shortened value.
        PendingInviteUpdater.this.activity.inviteeUri = PendingInviteUpdater.this.activity.inviteeUri.substring(end + 1, PendingInviteUpdater.this.activity.inviteeUri.length());
        ItemSource<DrawableHolder> localContactRequestSource = null;
        // An avatar is looked up only for uris containing "pin". Otherwise, or when the lookup
        // yields null, the default avatar is shown.
        if (contains) {
          localContactRequestSource = MessageTextFormatter.getAvatarForUser(PendingInviteUpdater.this.activity.inviteeUri, PendingInviteUpdater.this.activity.model.dataStore);
        }
        if (localContactRequestSource != null) {
          PendingInviteUpdater.this.activity.avatarView.setObservableImage(localContactRequestSource);
        } else {
          PendingInviteUpdater.this.activity.avatarView.setImageResource(R.drawable.default_avatar);
        }
        PendingInviteUpdater.this.activity.nameText.setText(PendingInviteUpdater.this.activity.inviteeUri);
        // The group name fills the format placeholder of the default group invite message.
        PendingInviteUpdater.this.activity.messageText.setText(String.format(PendingInviteUpdater.this.activity.getResources().getString(R.string.group_invite_message_default), new Object[]{PendingInviteUpdater.this.activity.groupName}));
        // The group status comes from the sent invitation stored under groupInviteId.
        if (PendingInviteUpdater.this.activity.model.sessionStore.getInvitationSent(PendingInviteUpdater.this.activity.groupInviteId).declined) {
          PendingInviteUpdater.this.activity.statusText.setText(String.format(PendingInviteUpdater.this.activity.getResources().getString(R.string.pending_invite_declined), new Object[]{PendingInviteUpdater.this.activity.groupName}));
        } else {
          PendingInviteUpdater.this.activity.statusText.setText(PendingInviteUpdater.this.activity.getResources().getString(R.string.pending_invite_pending));
        }
        PendingInviteUpdater.this.activity.dateText.setText(TimeUtils.formatDateLong(PendingInviteUpdater.this.activity.getApplicationContext(), PendingInviteUpdater.this.activity.inviteTime));
      } else {
        PendingInviteUpdater.this.activity.pendingContact = PendingInviteUpdater.this.activity.model.dataStore.getPendingContact(PendingInviteUpdater.this.activity.getIntent().getStringExtra("pending_contact_id"));
        // A NO state closes the screen, skipping finish if the activity is already finishing, and
        // none of the views are filled.
        if (PendingInviteUpdater.this.activity.pendingContact.getState() == TriState.NO) {
          if (!PendingInviteUpdater.this.activity.isFinishing()) {
            PendingInviteUpdater.this.activity.finish();
          }
        } else {
         UserProfile user = PendingInviteUpdater.this.activity.model.dataStore.getUser(PendingInviteUpdater.this.activity.pendingContact.userUri);
          PendingInviteUpdater.this.activity.avatarView.setObservableImage(PendingInviteUpdater.this.activity.model.dataStore.fetchContactConversation(user));
          PendingInviteUpdater.this.activity.nameText.setText(InviteManager.getInviteName(PendingInviteUpdater.this.activity.getApplicationContext(), user, PendingInviteUpdater.this.activity.pendingContact));
          // Case is ignored, so "accepted" and "pending" match as well. Every other status shows
          // the declined text.
          if (PendingInviteUpdater.this.activity.pendingContact.status.equalsIgnoreCase("Accepted")
              || PendingInviteUpdater.this.activity.pendingContact.status.equalsIgnoreCase("Pending")) {
            PendingInviteUpdater.this.activity.statusText.setText(PendingInviteUpdater.this.activity.getResources().getString(R.string.pending_invite_pending));
          } else {
            PendingInviteUpdater.this.activity.statusText.setText(PendingInviteUpdater.this.activity.getResources().getString(R.string.pending_invite_declined));
          }
          PendingInviteUpdater.this.activity.dateText.setText(TimeUtils.formatDateLong(PendingInviteUpdater.this.activity.getApplicationContext(), PendingInviteUpdater.this.activity.pendingContact.timestamp));
            PendingInviteUpdater.this.activity.messageText.setText(PendingInviteUpdater.this.activity.pendingContact.greeting);
            // The greeting text is set before this check. An empty or null greeting hides its
            // container with INVISIBLE, which keeps the space it takes in the layout.
            if (TextUtils.isEmpty(PendingInviteUpdater.this.activity.pendingContact.greeting)) {
              PendingInviteUpdater.this.activity.messageContainer.setVisibility(View.INVISIBLE);
            }
          }
        }
    }

  PendingInviteUpdater(SentPendingInviteActivity sentPendingInviteActivity) {
    super((byte) 0);
    this.activity = sentPendingInviteActivity;
  }
}
