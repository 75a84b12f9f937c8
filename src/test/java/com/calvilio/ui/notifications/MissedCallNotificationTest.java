package com.calvilio.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.Chats;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.app.util.TriState;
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

/** A missed call that the core records in a chat posts its tray notification (PendingItemsTracker, MissedCallNotification),
 *  which opening a chat clears; several merge into one entry listing each (NotificationTray). */
@RunWith(RobolectricTestRunner.class)
public class MissedCallNotificationTest {

    @Test
    public void missedCallPostsANotificationThatOpensTheChat() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        ShadowNotificationManager tray = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        MessageNotificationTest chats = new MessageNotificationTest();
        chats.model = model;
        String uri = chats.chatWithAnn();
        missedCall(MessageNotificationTest.PEER, uri, "call1");
        for (int i = 0; i < 250 && tray.getNotification(2) == null; i++) {
            Steps.pump();
        }
        Notification shown = tray.getNotification(2);
        assertNotNull("no notification for the missed call", shown);
        assertEquals("Ann", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_missed_voice_call),
                String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent[] opened = Shadows.shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals(uri, opened[opened.length - 1].getStringExtra("conversation_uri"));
    }

    /** The core records a missed voice call from the user, then the call's message in the chat; the record is looked up
     *  first (as a chat's call row does), since call records reach only a cache that exists. */
    static void missedCall(String user, String chat, String id) throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("id", id).put("eventType", "Missed").put("callType", "Voice").put("incoming", true)
                .put("userUri", user)), "callEvent"));
        for (int i = 0; i < 250 && model.getCallEvent(id).state != TriState.YES; i++) {
            Steps.pump();
        }
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("conv", UserProfileManager.lastPathSegment(chat)).put("senderUri", user)
                .put("incoming", true).put("type", "CallEvent").put("callEventId", id).put("status", "New")), "message"));
    }

    /** The tray's entry (id 2) once its ticker (the newest item's) is ticker, within 5 s; else what it is then. */
    static Notification tells(String ticker) throws Exception {
        ShadowNotificationManager tray = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 250 && (tray.getNotification(2) == null
                || !ticker.equals(String.valueOf(tray.getNotification(2).tickerText))); i++) {
            Steps.pump();
        }
        return tray.getNotification(2);
    }

    @Test
    public void openingTheChatClearsTheTray() throws Exception {
        MainActivity main = Chats.start();
        missedCall(Chats.ANN, "bbmpim://conversation/ann", "call1");
        assertNotNull("no notification for the missed call", tells("Ann: Missed voice call"));
        Chats.open(main, "Ann");
        assertNull("the tray entry stays after the chat was opened", Shadows.shadowOf((NotificationManager) main
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2));
    }

    @Test
    public void theMergedEntryListsEveryItemNewestFirst() throws Exception {
        MainActivity main = Chats.start();
        missedCall(Chats.ANN, "bbmpim://conversation/ann", "call1");
        tells("Ann: Missed voice call");
        // Bob calls a moment later (the core stamps a message with the second it came in)
        Thread.sleep(1000);
        missedCall(Chats.BOB, "bbmpim://conversation/bob", "call2");
        Notification merged = tells("Bob: Missed voice call");
        assertEquals(main.getString(R.string.app_name), String.valueOf(merged.extras.getCharSequence(Notification.EXTRA_TITLE)));
        CharSequence[] lines = merged.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(2, lines.length);
        assertEquals("Bob: Missed voice call", lines[0].toString());
        assertEquals("Ann: Missed voice call", lines[1].toString());
    }
}
