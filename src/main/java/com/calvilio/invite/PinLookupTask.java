/*
 * Resolves a user pin to the right screen, run through start() from
 * InviteManager.startInviteFlowWithCallback. The pin is compared with the local pin first, then
 * looked up as channel info, and for a known user the contact state and pending invitation list
 * choose between a chat, a pending invite screen or a new invite. The callback is invoked and true
 * returned on every path except the two that find data still loading, which return false and skip
 * the callback.
 */
package com.calvilio.invite;

import android.app.Activity;
import android.content.Intent;

import com.app.observable.BackgroundTask2;
import com.app.observable.ItemList;
import com.calvilio.request.ChannelInfo;
import com.calvilio.request.ContactInvitation;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.OwnProfileActivity;
import com.app.ui.activities.ReceivedPendingInviteActivity;
import com.app.ui.activities.SentPendingInviteActivity;
import com.app.util.TriState;

final class PinLookupTask extends BackgroundTask2 {
    final String pin;
    final Activity activity;
    final InviteCallback callback;


    PinLookupTask(String pin, Activity activity, InviteCallback callback) {
        this.pin = pin;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected final boolean runTask() {
        boolean result = false;
        if (pin.equals(InviteManager.services.dataStore.getLocalPin())) {
            activity.startActivity(new Intent(activity, OwnProfileActivity.class));
            result = true;
        } else {
            ChannelInfo info = InviteManager.services.dataStore.getChannelInfo(pin);
            switch (info.state) {
                case MAYBE:
                    return result;
                case NO:
                    InviteManager.startInviteWithPin(activity, pin);
                    result = true;
                    break;
                case YES:
                    // Only a confirmed contact (YES) opens the chat; MAYBE or NO fall through to
                    // the pending-invite search.
                    if (InviteManager.services.dataStore.getContactObservable(info.userUri) == TriState.YES) {
                        MainActivity.startChat(activity, info.userUri);
                        result = true;
                    } else {
                        ItemList<ContactInvitation> list = InviteManager.services.dataStore.getPendingContacts();
                        // With no pending invites a fresh invite starts, once the list has loaded.
                        if (!list.isEmpty()) {
                            // The first invitation whose userUri matches wins; incoming ones open
                            // the received screen and outgoing ones the sent screen, keyed by
                            // invitation id.
                            for (int i = 0; i < list.getItems().size(); ++i) {
                                ContactInvitation invitation = list.getItems().get(i);
                                if (!invitation.userUri.equals(info.userUri)) {
                                    continue;
                                }
                                Class<?> activityClass;
                                if (invitation.incoming) {
                                    activityClass = ReceivedPendingInviteActivity.class;
                                } else {
                                    activityClass = SentPendingInviteActivity.class;
                                }
                                Intent intent = new Intent(activity, activityClass);
                                intent.putExtra("pending_contact_id", invitation.invitationId);
                                activity.startActivity(intent);
                                result = true;
                                break;
                            }
                            // No invitation matched the user, so a new invite for the pin starts
                            // instead.
                            if (!result) {
                                InviteManager.startInviteWithPin(activity, pin);
                            }
                        } else if (list.isPending()) {
                            return result;
                        } else InviteManager.startInviteWithPin(activity, pin);
                    }
                    break;
                default:
                    break;
            }
        }
        if (callback != null) {
            callback.invoke();
        }
        return true;
    }
}
