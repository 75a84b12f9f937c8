/*
 * Builds a group's lobby, then adds content in two ways. Other members' list, event and chat reply
 * are pushed straight into the connection helper as RequestListAddRequest batches, with setId
 * naming the group or conversation URI. The user's own chat is started through the lobby menu, a
 * name dialog and the chat screen's footer. The same lobby instance stays open throughout, and
 * waitFor polls its text views until they show the expected newest message and counts.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.RequestListAddRequest;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The group lobby from the app's start: its tiles count the group's lists, events and chats, and the Chats tile shows the newest message. */
@RunWith(RobolectricTestRunner.class)
public class GroupLobbyJobTest {

    /**
     * The helper that the other members' records are pushed into.
     */
    final ApiClient groups = Alaska.getConnectionHelper();

    /**
     * Pumps until the view's text equals text, for at most 250 rounds, then asserts, so a timeout
     * fails showing both strings.
     */
    static void waitFor(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 250 && !text.equals(view.getText().toString()); i++) {
            Steps.pump();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void lobbyTilesCountListsEventsAndChatsAndShowTheNewestMessage() throws Exception {
        GroupLobbyActivity lobby = Groups.newGroupLobby("Anglers");
        String group = lobby.getGroupUri();
        // another member's list and event
        long start = System.currentTimeMillis() / 1000L + 3600L;
        // Each request wraps one JSON record in a list and names its type; setId ties it to the
        // group URI.
        groups.send(new RequestListAddRequest(Collections.singletonList(new JSONObject().put("uri", group + "/list/bait")
                .put("name", "Bait")), "groupList").setId(group));
        groups.send(new RequestListAddRequest(Collections.singletonList(new JSONObject().put("subject", "Lake day")
                .put("location", "Pier").put("allDayEvent", false).put("start", start).put("end", start + 3600L)),
                "groupCalendarAppointment").setId(group));

        // the user starts a chat from the lobby's menu and writes in it
        Groups.menuItem(lobby, R.string.slide_menu_new_chat);
        Groups.input(ShadowDialog.getLatestDialog()).setText("Tackle");
        Steps.press(ShadowDialog.getLatestDialog(), lobby.getString(android.R.string.ok));
        // OK on the name dialog makes the lobby start the chat screen; its intent carries the
        // groupConversationUri used for the reply below.
        Intent opened = Steps.started(lobby, GroupConversationActivity.class);
        assertNotNull("the new chat did not open", opened);
        GroupConversationActivity chat = Robolectric.buildActivity(GroupConversationActivity.class, opened).setup().get();
        // the chat opens with its menu slid in: Back closes it
        Steps.pump();
        // Both the down and the up event are dispatched, as a real key press delivers them.
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        chat.messageInput.setText("pike at dawn");
        // Footer action 0 sends the typed message.
        Groups.footerAction(chat, 0);
        TextView newest = (TextView) lobby.findViewById(R.id.groupChatLastMessage);
        waitFor(newest, "pike at dawn");

        // another member answers in the chat
        groups.send(new RequestListAddRequest(Collections.singletonList(new JSONObject().put("messageId", "ana-1")
                .put("message", "I bring the boat").put("senderUri", "bbmpim://user/pin/2a1b3c4d").put("incoming", true)),
                "groupMessage").setId(opened.getStringExtra("groupConversationUri")));
        // The incoming reply replaces the user's own message as the newest.
        waitFor(newest, "I bring the boat");

        // Each caption's format takes the count 1, for the single list and the single event pushed
        // above.
        waitFor(lobby.listCaption, String.format(lobby.getString(R.string.group_lobby_lists_multiple), 1));
        waitFor(lobby.eventsCaption, String.format(lobby.getString(R.string.group_lobby_events_multiple), 1));
        // The chat tile shows its label plus (1), for the one chat started from the menu.
        waitFor(lobby.chatCaption, lobby.getString(R.string.group_lobby_chats) + " (1)");
    }
}
