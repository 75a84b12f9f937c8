/*
 * Selection callbacks for ProfileActivity's menu: onShow finishes the activity, choice 0 opens
 * ShowBarCodeActivity for the user shown, choice 1 returns to or starts a chat with that user, and
 * choice 2 builds a contact invitation from the user's first alias; other indices do nothing.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ContactInvitationRequest;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.ui.SelectionCallbacks;
import com.app.util.ActivityUtils;

final class ProfileMenuActionListener extends SelectionCallbacks {
    final ProfileActivity activity;

    ProfileMenuActionListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        activity.finish();
    }

    @Override
    public final void onSelected(int paramInt) {
        switch (paramInt) {
            default:
                return;
            case 0:
                Intent localIntent = new Intent(activity, ShowBarCodeActivity.class);
                localIntent.putExtra("user_uri", activity.userUri);
                activity.startActivity(localIntent);
                return;
            case 1:
                // When the profile was opened from a conversation ("from_conv"), finishing returns
                // to that screen rather than opening another chat on top of it.
                if (activity.getIntent().getBooleanExtra("from_conv", false)) {
                    activity.finish();
                    return;
                }
                MainActivity.startChat(activity, activity.userUri);
                return;
            case 2:
                com.calvilio.request.UserProfile user = activity.dataStore.getUser(activity.userUri);
                ChatDataService cS = (ChatDataService) activity.dataStore;
                String strFirstAlias = MessageTextFormatter.getFirstAlias(user);
                // The invitation uses the user's first alias as its PIN and the default invite
                // message as its greeting, and the toast then reports it as sent.
                ContactInvitationRequest cIR = new ContactInvitationRequest().withPin(strFirstAlias).withGreeting(activity.getResources().getString(R.string.invite_message_default));
                cS.deleteRequest(cIR);
                ActivityUtils.showToast(activity, activity.getString(R.string.invitation_sent));
                return;
        }
    }
}
