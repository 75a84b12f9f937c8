/*
 * Runs a location share from a chat, creates the sharing library's service by hand, and waits for
 * its foreground notification. It then delivers the notification's saved content intent back to
 * that service as a start command. The test passes when a ConversationActivity start for the same
 * conversation URI shows up among the application's started activities.
 */
package com.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.content.Intent;
import com.app.Alaska;
import com.app.ui.activities.ConversationActivity;
import com.app.ui.activities.LocationShareTest;
import com.app.ui.activities.Steps;
import com.briroto.android.hal.BrirotoService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/** The sharing library's service shows a notification while a share runs; tapping it opens the shared chat. */
@RunWith(RobolectricTestRunner.class)
public class BrirotoNotificationTest {

    @Test
    public void sharingNotificationTapOpensTheSharedChat() throws Exception {
        // The LocationShareTest helpers leave a chat with a share running; uri identifies that
        // chat.
        String uri = LocationShareTest.startChat(Alaska.getModel());
        LocationShareTest.shareFromChat(uri);
        // the library's service, as the system creates it for the running share
        ServiceController<BrirotoService> service = Robolectric.buildService(BrirotoService.class).create();
        Notification sharing = null;
        // Up to 250 pumps until the service has posted a foreground notification.
        for (int i = 0; i < 250 && sharing == null; i++) {
            Steps.pump();
            sharing = Shadows.shadowOf(service.get()).getLastForegroundNotification();
        }
        assertNotNull("no notification while sharing", sharing);
        // the tap goes to the service, which hands it to the app (BrirotoReceiver)
        Intent tap = Shadows.shadowOf(sharing.contentIntent).getSavedIntent();
        // Cleared so that the loop below only sees activities started after the tap.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The saved intent goes to the service as a start command, the way the notification's
        // pending intent would deliver it.
        service.withIntent(tap).startCommand(0, 1);
        Intent opened = null;
        // Other activities may start as well; they are drained and skipped until one for
        // ConversationActivity appears or 100 rounds pass.
        for (int i = 0; i < 100; i++) {
            Steps.pump();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && ConversationActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
                break;
            }
        }
        assertNotNull("the tap opened no chat", opened);
        // The chat that opens must be the one the share started from.
        assertEquals(uri, opened.getStringExtra("conversation_uri"));
    }
}
