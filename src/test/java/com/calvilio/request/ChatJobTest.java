/*
 * Starts a 1:1 chat with Cy from the Contacts grid, sends a text on the chat screen, and polls the
 * model until the conversation holds one message with matching text, direction and type. It then
 * returns to the chats tab, waits for Cy's row, and taps Cy's contact again to check that the same
 * conversation URI opens.
 */
package com.calvilio.request;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.Chats;
import com.app.ui.activities.ConversationActivity;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.app.util.TriState;
import com.google.common.collect.Lists;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chat started from a contact in the Contacts section takes the text sent in it, and is the chat opened again from that contact. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /** Taps the contact's tile in the Contacts section; the chat screen's intent. */
    static Intent startChat(MainActivity main, String name) throws Exception {
        // Returns the started ConversationActivity intent; the assert fails the test if the tap
        // started none.
        Steps.openSection(main, "Contacts");
        Steps.tap((AbsListView) main.findViewById(R.id.contacts_grid), name);
        Intent chat = Steps.started(main, ConversationActivity.class);
        assertNotNull("no chat opened", chat);
        return chat;
    }

    @Test
    public void chatStartedFromAContactTakesTextAndIsReusedForTheSameContact() throws Exception {
        UserProfileManager model = Alaska.getModel();
        // Cy has no chat yet
        MainActivity main = Chats.start();
        Intent opened = startChat(main, "Cy");
        String uri = opened.getStringExtra("conversation_uri");
        // A new chat's URI begins with the conversation prefix.
        assertTrue(uri, uri.startsWith("bbmpim://conversation/"));
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class, opened).setup().get();
        // Twenty pumps let the chat screen settle before the text is sent.
        pump(20);
        Chats.send(a, "hello there");
        Conversation conversation = model.getConversation(uri);
        // Refetches the conversation on each pass until it reports at least one message.
        for (int i = 0; i < 250 && conversation.numMessages < 1; i++) {
            pump();
            conversation = model.getConversation(uri);
        }
        // The only participant is Cy, and the chat is not a group.
        assertEquals(Lists.newArrayList(Chats.CY), conversation.participants);
        assertFalse(conversation.isGroupChat);
        assertEquals(1, conversation.numMessages);
        // makeKey takes the conversation id, which is the URI's last segment, and the last message
        // id.
        ChatMessage message = model.makeKey(UserProfileManager.lastPathSegment(uri), conversation.lastMessageId);
        // Polls until the message's verdict is YES before its fields are checked.
        for (int i = 0; i < 250 && message.verdict != TriState.YES; i++) {
            pump();
            message = model.makeKey(UserProfileManager.lastPathSegment(uri), conversation.lastMessageId);
        }
        assertEquals("hello there", message.messageText);
        assertFalse(message.incoming);
        assertEquals("Text", message.type);

        // back on the main screen the chats list shows it, and the same contact opens the same 1:1 chat
        a.finish();
        Steps.touch(main.findViewById(R.id.tab_chats));
        // Waits for both Cy's row and the list being shown, since the tab switch and the row can
        // arrive on different passes.
        for (int i = 0; i < 250 && (Chats.row(main, "Cy") == null || !Chats.list(main).isShown()); i++) {
            pump();
        }
        assertTrue("the chats list is not shown", Chats.list(main).isShown());
        assertNotNull("the started chat is not in the chats list", Chats.row(main, "Cy"));
        // The same URI shows that the contact's existing chat is reused rather than a new one
        // being made.
        assertEquals(uri, startChat(main, "Cy").getStringExtra("conversation_uri"));
    }
}
