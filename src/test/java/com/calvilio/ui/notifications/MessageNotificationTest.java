/*
 * Robolectric test that feeds the app's model JSON records and checks the notification the tray
 * holds under id 2. chatWithAnn waits for the model to be ready, gives it a user record for PEER
 * and returns the uri the future yields. annWrites then gives the model an incoming message for
 * that chat. The test shows that a message arriving while ConversationActivity shows that chat
 * posts nothing, and that once the activity is destroyed the next message posts an entry whose
 * title, text and tap intents it checks. MissedCallNotificationTest reuses chatWithAnn and PEER,
 * setting model itself because @Before does not run there.
 */
package com.calvilio.ui.notifications;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.app.Alaska;
import com.app.ui.activities.ConversationActivity;
import com.app.ui.activities.MainActivity;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

/** A message arriving from a contact posts the tray notification (PendingItemsTracker, NotificationTray). */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {
    /**
     * Package-visible so MissedCallNotificationTest can send records from the same user.
     */
    static final String PEER = "bbmpim://user/id/ann";

    UserProfileManager model;
    ShadowNotificationManager tray;

    @Before
    public void appOfThisTest() {
        model = Alaska.getUserProfileManager();
        tray = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** A chat with Ann, whose user record the core holds. */
    String chatWithAnn() throws Exception {
        // At most 250 pumps; reaching the limit does not by itself fail the test.
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", PEER).put("displayName", "Ann")), "user"));
        ListenableFuture<String> started = model.fetchPersonalMessageFuture(PEER);
        for (int i = 0; i < 250 && !started.isDone(); i++) {
            pump();
        }
        // If 250 pumps did not complete the future, get() blocks until it completes.
        return started.get();
    }

    /** Ann's message arrives in the chat. */
    void annWrites(String uri) throws Exception {
        // conv takes only the chat uri's last path segment, while senderUri takes the whole PEER
        // uri.
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("conv", UserProfileManager.lastPathSegment(uri)).put("senderUri", PEER).put("incoming", true)
                .put("message", "are you there?").put("status", "New")), "message"));
    }

    @Test
    public void messageOutsideTheOpenChatPostsANotificationThatOpensTheChat() throws Exception {
        String uri = chatWithAnn();
        // the tray entry has id 2 (the service's ongoing notification may stand beside it)
        assertNull(tray.getNotification(2));

        // while the chat is on screen its new messages post nothing
        ActivityController<ConversationActivity> screen = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("conversation_uri", uri)).setup();
        annWrites(uri);
        // First waits for the message to be counted, then pumps 50 more times so that any
        // notification it would post has time to appear before the null check.
        for (int i = 0; i < 250 && model.getConversation(uri).numMessages < 1; i++) {
            pump();
        }
        for (int i = 0; i < 50; i++) {
            pump();
        }
        assertEquals(1, model.getConversation(uri).numMessages);
        assertNull(tray.getNotification(2));

        // once the user has left it, the next message notifies
        screen.pause().stop().destroy();
        annWrites(uri);
        for (int i = 0; i < 250 && tray.getNotification(2) == null; i++) {
            pump();
        }
        Notification shown = tray.getNotification(2);
        assertNotNull("no notification for the new message", shown);
        assertEquals("Ann", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("are you there?", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // a tap opens the chat over the chats list
        Intent[] opened = Shadows.shadowOf(shown.contentIntent).getSavedIntents();
        // The tap starts a back stack of two intents: the chats list first, then the chat itself,
        // which carries the uri as its extra.
        assertEquals(2, opened.length);
        assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(ConversationActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals(uri, opened[1].getStringExtra("conversation_uri"));
    }
}
