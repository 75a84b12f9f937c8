/*
 * Drives a group's chat list through its screens with Robolectric. A new group's lobby gets two
 * chats started through the shared ApiClient, its chats area opens the list, and each later screen
 * is built from the intent the screen before it started. The same client is read back to check the
 * retention label stored for one chat, while the list's adapter is polled to check deletion. Each
 * wait is a loop of at most 250 pumps, followed by an assertion that reports a timeout.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupConversationStartRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A group's chats from its lobby's Chats tile: listed, one kept a week from its menu, deleted down to the last one. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatListJobTest {

    /**
     * Taken from Alaska for each test instance; the requests that seed the chats and the reads
     * that check results both go through it.
     */
    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void chatsAreListedRetentionSetAndAllButTheLastDeleted() throws Exception {
        GroupLobbyActivity lobby = Groups.newGroupLobby("Sailors");
        // another member starts two chats
        groups.send(new GroupConversationStartRequest(lobby.getGroupUri(), "Gear"));
        groups.send(new GroupConversationStartRequest(lobby.getGroupUri(), "Trips"));
        // Waits until the caption is the lobby's chats label followed by " (2)", so the list opens
        // only once both chats are counted.
        GroupLobbyJobTest.waitFor(lobby.chatCaption, lobby.getString(R.string.group_lobby_chats) + " (2)");
        Steps.touch(lobby.findViewById(R.id.groupChatArea));
        Intent list = Steps.started(lobby, GroupChatListActivity.class);
        assertNotNull("the group's chats list did not open", list);
        // Robolectric records a started activity's intent but does not launch it, so the list
        // screen is built from that intent here.
        GroupChatListActivity chats = Robolectric.buildActivity(GroupChatListActivity.class, list).setup().get();
        assertNotNull("Gear is not listed", Steps.row(chats.chatList, "Gear"));

        // Trips is kept a week, from its chat's menu (the chat opens with it slid in)
        Steps.tap(chats.chatList, "Trips");
        Intent inChat = Steps.started(chats, GroupConversationActivity.class);
        assertNotNull("the chat did not open", inChat);
        // Keeps the tapped chat's uri so that its settings can be read from the client and the
        // list's last item matched against it.
        String kept = inChat.getStringExtra("groupConversationUri");
        GroupConversationActivity chat = Robolectric.buildActivity(GroupConversationActivity.class, inChat).setup().get();
        // Pumps once so the chat's slide menu has its list before the chat history entry is
        // tapped.
        Steps.pump();
        Steps.tap((ListView) chat.getSlideMenu().getView().findViewById(R.id.slide_menu_list),
                chat.getString(R.string.group_conversation_slide_menu_chat_history));
        Intent inHistory = Steps.started(chat, GroupChatHistorySettingsActivity.class);
        assertNotNull("the chat history settings did not open", inHistory);
        GroupChatHistorySettingsActivity history = Robolectric.buildActivity(GroupChatHistorySettingsActivity.class, inHistory).setup().get();
        Steps.touch(Steps.withText(history.findViewById(R.id.history_list), history.getString(R.string.group_chat_history_weeks_1)));
        Steps.touch(history.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button));
        assertTrue(history.isFinishing());
        // Stops as soon as the stored label equals the one-week label; if all 250 pumps pass
        // first, the assertion below fails.
        for (int i = 0; i < 250 && !HistoryDuration.WEEKS_ONE.label.equals(groups.getConversation(kept).historyLabel); i++) {
            Steps.pump();
        }
        assertEquals(HistoryDuration.WEEKS_ONE.label, groups.getConversation(kept).historyLabel);

        // Gear is deleted from its long-press menu; the last chat of a group stays
        Steps.longPress(Steps.row(chats.chatList, "Gear"));
        Steps.touch(chats.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item));
        // Polls the adapter rather than the client, because the check is that the row leaves the
        // screen; it stops at one item.
        for (int i = 0; i < 250 && chats.chatItems.getCount() > 1; i++) {
            Steps.pump();
        }
        assertEquals(1, chats.chatItems.getCount());
        // The remaining item is the chat whose uri was kept, which shows that Gear, and not Trips,
        // was removed.
        assertEquals(kept, chats.chatItems.getItem(0).uri);
        // the menu stays open after Delete chat: the user closes it with Back first
        chats.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chats.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back is sent as a down and up pair, and the screen must stay open so the second delete
        // runs on it.
        assertFalse("Back closed the chats screen", chats.isFinishing());
        Steps.longPress(Steps.row(chats.chatList, "Trips"));
        Steps.touch(chats.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item));
        // A fixed number of pumps, because the expected outcome is that nothing changes, so there
        // is no new state to poll for.
        Steps.pump(50);
        assertEquals(1, chats.chatItems.getCount());
    }
}
