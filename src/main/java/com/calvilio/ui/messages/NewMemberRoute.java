/*
 * Handles a tap on a new-member update by checking whether the joined user is known on this
 * device, then either opening a conversation or starting an invite. open resolves update.userUri
 * to a Contact, that contact's pin to a ChannelInfo, and the channel's userUri to a YES, NO or
 * MAYBE state, which chooses the action.
 */
package com.calvilio.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.ui.activities.ConversationActivity;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupUpdate;
import com.calvilio.invite.InviteManager;
import com.calvilio.request.ChannelInfo;
import com.calvilio.request.UserProfileManager;

public class NewMemberRoute extends AbstractNamedItem {

    private static String NEW_MEMBER_TYPE = "SomebodyNewJoinsTheGroup";

    @Override
    public final String getKind() {
        return NEW_MEMBER_TYPE;
    }

    public static void open(Activity activity, GroupUpdate update) {

        Intent intent = null;
        String screen = null;

        AppLogger.logGestureEvent("Clicked", NewMemberRoute.class);

        UserProfileManager profileManager = Alaska.getUserProfileManager();

        Contact contact = Alaska.getConnectionHelper().getContact(update.userUri);
        ChannelInfo channelInfo = profileManager.getChannelInfo(contact.pin);

        String existOnThisDevice = profileManager.getContactObservable(channelInfo.userUri).name();

        // Only this branch builds an intent. NO starts the invite flow itself, and MAYBE or any
        // other value does nothing.
        if ("YES".equals(existOnThisDevice)) {

            intent = new Intent(activity, ConversationActivity.class);
            try {
                // get() blocks the calling thread until the conversation URI is fetched. Any
                // exception is logged and clears the intent, so no screen opens.
                intent.putExtra("conversation_uri",
                        (String) profileManager.fetchPersonalMessageFuture(channelInfo.userUri).get());
                screen = "Conversation";
            } catch (Exception e) {
                AppLogger.logError(e);
                intent = null;
            }
        } else if ("NO".equals(existOnThisDevice)) {
            InviteManager.startInviteWithPin(activity, contact.pin);
        } else if ("MAYBE".equals(existOnThisDevice)) {
            // no action
        }

        // Performance is logged only when a conversation screen was actually started.
        if (intent != null) {
            activity.startActivity(intent);
            AppLogger.logPerformance("open", screen);

        }
    }

}
