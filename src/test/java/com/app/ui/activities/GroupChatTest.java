/*
 * Checks that text typed into a new group chat and sent from its footer reaches the shared client
 * and then the chat's message list. newChat creates the chat through the lobby's menu and name
 * dialog, builds the chat screen from the intent the lobby started, and closes its opening menu.
 * The test then sends, polls the client's message query for the first message, and polls the
 * screen's adapter until it has one row.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.KeyEvent;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A group chat in the running app (TestAlaska): started from its group's lobby and written to by touch. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    /** A new chat on topic, started from the lobby's menu; its opening menu closed with Back. */
    static GroupConversationActivity newChat(GroupLobbyActivity lobby, String topic) throws Exception {
        Groups.menuItem(lobby, R.string.slide_menu_new_chat);
        Groups.input(ShadowDialog.getLatestDialog()).setText(topic);
        Steps.press(ShadowDialog.getLatestDialog(), lobby.getString(android.R.string.ok));
        Intent opened = Steps.started(lobby, GroupConversationActivity.class);
        assertNotNull("the new chat was not opened", opened);
        // The new chat must carry the lobby's group uri in its groupUri extra, tying it to the
        // group it was started from.
        assertEquals(lobby.getGroupUri(), opened.getStringExtra("groupUri"));
        GroupConversationActivity chat = Robolectric.buildActivity(GroupConversationActivity.class, opened).setup().get();
        Steps.pump();
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return chat;
    }

    @Test
    public void messageSentInTheGroupChatShowsInItsMessageList() throws Exception {
        GroupConversationActivity screen = newChat(Groups.newGroupLobby("Climbers"), "Route");
        screen.messageInput.setText("  see you at the crag ");
        Groups.footerAction(screen, 0);
        // Checked with no wait, so the input must be cleared by the send action itself.
        assertEquals("", screen.messageInput.getText().toString());
        GroupMessage sent = null;
        for (int i = 0; i < 250 && sent == null; i++) {
            Steps.pump();
            ItemList<GroupMessage> messages = groups.queryMessages(screen.conversationUri);
            // A query that is not ready, or is still empty, leaves sent null and keeps the loop
            // going; the first message is the only one expected.
            sent = messages.isReady() && messages.size() > 0 ? messages.get(0) : null;
        }
        assertNotNull("the message list of the chat stayed empty", sent);
        // sent untrimmed, as the user typed it
        assertEquals("  see you at the crag ", sent.body);
        // Not incoming, so the message is recorded as the user's own.
        assertFalse(sent.incoming);
        for (int i = 0; i < 250 && screen.messageAdapter.getCount() < 1; i++) {
            Steps.pump();
        }
        assertEquals(1, screen.messageAdapter.getCount());
    }
}
