/*
 * Two tests drive the group API client taken from Alaska: each sends list additions as if the core
 * had listed new items, polls the shadow notification manager until a matching notification
 * appears, then checks where a tap on it leads. The first opens the app from the launcher, adds an
 * invitation and builds the invitation screen from the tap's intent. The second waits for the
 * group list, creates a group, adds a contact and a picture credited to that contact, and checks
 * the extras of the tap's intent. The tests share only the client field.
 */
package com.calvilio.ui.notifications;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.app.start.LaunchScreen;
import com.app.ui.activities.GroupPictureCommentsActivity;
import com.app.ui.activities.ReceivedPendingGroupInviteActivity;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupRequests;
import com.calvilio.group.RequestListAddRequest;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group notifications in the running app (TestAlaska): another member's new picture and another user's invitation reach the tray. */
@RunWith(RobolectricTestRunner.class)
public class GroupNotificationsJobTest {

    /**
     * Read when the test instance is built, before either test body runs; every request below goes
     * through this one client.
     */
    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void groupInvitationFromAnotherUserIsNotifiedAndOpensTheInvitation() throws Exception {
        LaunchScreen.openFromLauncher();
        // Both Book club and Ana are matched later: the group name as the notification title, the
        // inviter's display name on the opened screen.
        groups.send(new RequestListAddRequest(Collections.singletonList(new JSONObject().put("invitationId", "inv-ana")
                .put("groupUri", "bbgpim://group/ana-book-club").put("groupName", "Book club").put("inviterDisplayName", "Ana")
                .put("inviterPin", "2a1b3c4d").put("timestamp", "1700000000")), "groupInvitation"));
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Each pass rescans every notification and keeps the last one titled Book club; if none
        // ever appears, shown stays null and the assertion below fails.
        for (int i = 0; i < 250 && shown == null; i++) {
            pump();
            for (Notification n : shadowOf(tray).getAllNotifications()) {
                shown = "Book club".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))) ? n : shown;
            }
        }
        assertNotNull("no notification for the group invitation", shown);
        // the tap opens the invitation over the invites section
        Intent[] tap = shadowOf(shown.contentIntent).getSavedIntents();
        // A pending intent may save several intents, and the last one is started on top, so the
        // screen is built from that one.
        ReceivedPendingGroupInviteActivity screen = Robolectric.buildActivity(ReceivedPendingGroupInviteActivity.class,
                tap[tap.length - 1]).setup().get();
        TextView inviter = (TextView) screen.findViewById(R.id.received_pending_name);
        // The inviter's name may be filled in only after setup, so this waits for the text to read
        // Ana; contentEquals compares it as a CharSequence.
        for (int i = 0; i < 250 && !"Ana".contentEquals(inviter.getText()); i++) {
            pump();
        }
        assertEquals("Ana", inviter.getText().toString());
    }

    @Test
    public void newPictureOfAnotherMemberIsNotifiedAndOpensItsComments() throws Exception {
        // The list is waited on until ready before the group is created, then until it has an
        // entry, so get(0) below finds the new group.
        ItemList<Group> list = groups.queryGroups();
        for (int i = 0; i < 250 && !list.isReady(); i++) {
            pump();
        }
        groups.send(GroupRequests.createGroup(true, "Potters"));
        for (int i = 0; i < 250 && list.size() == 0; i++) {
            pump();
        }
        // Taking the first entry assumes the list held no group before this one was created.
        Group group = list.get(0);
        String ana = "bbmpim://user/pin/2a1b3c4d";
        // Ana's contact URI is the same one the picture names as groupContactUri, which is how the
        // notification text can carry her name.
        groups.send(new RequestListAddRequest(Collections.singletonList(
                new JSONObject().put("uri", ana).put("displayName", "Ana")), "groupContact"));
        // as the core lists a picture that another member shared: the app reads the group id from its last segment
        String pictureUri = group.uri + "/picture/" + group.uri.substring(group.uri.lastIndexOf('/') + 1) + "_1";
        // setId ties the picture list addition to the group's URI; the timestamp is the current
        // time in seconds, sent as a string.
        groups.send(new RequestListAddRequest(Collections.singletonList(new JSONObject().put("uri", pictureUri)
                .put("caption", "First bowl").put("groupContactUri", ana).put("isPictureUpdated", true)
                .put("timestamp", Long.toString(System.currentTimeMillis() / 1000L))), "groupPicture").setId(group.uri));

        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (int i = 0; i < 250 && shown == null; i++) {
            pump();
            List<Notification> all = shadowOf(tray).getAllNotifications();
            for (Notification n : all) {
                // The notification is found by the class its tap opens, not by title;
                // notifications without a content intent or saved intent are skipped before the
                // component is read.
                if (n.contentIntent != null && shadowOf(n.contentIntent).getSavedIntent() != null
                        && GroupPictureCommentsActivity.class.getName().equals(
                                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName())) {
                    shown = n;
                }
            }
        }
        assertNotNull("no notification for the new picture", shown);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(group.uri, open.getStringExtra("groupUri"));
        assertEquals(pictureUri, open.getStringExtra("pictureUri"));
        assertTrue(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Ana"));
    }
}
