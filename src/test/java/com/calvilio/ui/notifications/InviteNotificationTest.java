/*
 * Waits for the profile manager to be ready, then sends it two list additions through
 * deleteRequest: a user record for Eve and an incoming pending invitation pointing to her URI. It
 * then polls the tray for a notification titled Eve and checks that the last intent saved in its
 * tap opens the received-invite screen with the invitation's id.
 */
package com.calvilio.ui.notifications;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.app.Alaska;
import com.app.ui.activities.ReceivedPendingInviteActivity;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

/** A contact invitation arriving in the core stand-in puts a notification in the tray (TestAlaska). */
@RunWith(RobolectricTestRunner.class)
public class InviteNotificationTest {

    @Test
    public void aReceivedInvitationIsNotifiedAndOpensTheInvitation() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        pump(); // the binding to this test's core host is handed over on the main looper
        // Readiness is not asserted; if the model never becomes ready, the failure shows up later
        // as a missing notification.
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        // This user record holds the display name Eve that the notification title is matched
        // against; the invitation refers to it by the same userUri.
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("uri", "bbmpim://user/id/eve").put("displayName", "Eve")), "user"));
        // The invitation is marked incoming and Pending; its id inv-eve is the value the opened
        // intent must carry.
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("id", "inv-eve").put("userUri", "bbmpim://user/id/eve").put("incoming", true)
                .put("status", "Pending").put("greeting", "hi").put("timestamp", "1700000000")), "pendingContact"));
        ShadowNotificationManager tray = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = null;
        // Up to 250 pumps; every pass checks all tray notifications, and shown stays null if none
        // is titled Eve.
        for (int i = 0; i < 250 && shown == null; i++) {
            pump();
            for (Notification notification : tray.getAllNotifications()) {
                if ("Eve".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    shown = notification;
                }
            }
        }
        assertNotNull("no notification for the invitation", shown);
        ShadowPendingIntent tap = Shadows.shadowOf(shown.contentIntent);
        android.content.Intent[] opened = tap.getSavedIntents();
        // When a tap saves several intents, the last one is started on top, so that is the one
        // whose target is checked.
        android.content.Intent last = opened[opened.length - 1];
        assertEquals(ReceivedPendingInviteActivity.class.getName(), last.getComponent().getClassName());
        assertEquals("inv-eve", last.getStringExtra("pending_contact_id"));
    }
}
