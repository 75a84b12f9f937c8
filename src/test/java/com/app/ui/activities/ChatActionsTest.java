/*
 * Tests actions on a whole chat from the chat screens' overflow menus, opened with
 * ChannelReadTest.overflow, their items tapped by their text. The one-to-one test opens the chat
 * with Ann from Chats.start, whose text "hi from Ann" is checked in the clipboard after copy and
 * in the e-mail intent, then ends the chat and waits for the screen to finish and the core to
 * report the conversation gone. The group test sends one message in a new group chat and clears it
 * from the menu. Each check polls the main looper, since the results arrive after the tap.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.TriState;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ListenableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Whole-chat actions from the chat screens' menus: copy, e-mail and end a chat; clear a group chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {
    /**
     * Read to see whether the core still has the ended conversation.
     */
    final UserProfileManager model = Alaska.getModel();

    /** A chat holding one sent text, opened in the chat screen. */
    ConversationActivity openChatWith(String text) throws Exception {
        ConversationActivity a = openChatWithPeer("bbmpim://user/id/actions");
        model.deleteRequest(InvitationsLoader.createTextMessage(text, Lists.newArrayList(new String[]{a.conversationUri})));
        for (int i = 0; i < 250 && model.getConversation(a.conversationUri).numMessages < 1; i++) { pump(); }
        pump(20);
        return a;
    }

    /** The chat with peer, started as ChatJobTest does and opened in the chat screen. */
    ConversationActivity openChatWithPeer(String peer) throws Exception {
        ListenableFuture<String> f = model.fetchPersonalMessageFuture(peer);
        for (int i = 0; i < 250 && !f.isDone(); i++) { pump(); }
        String uri = f.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("conversation_uri", uri);
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        pump(50);
        return a;
    }

    static String clipboard() {
        // null when nothing has been copied yet, so the copy check can poll for it; otherwise the
        // text of the clip's first item.
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    static SlidingMenuItem item(int id) {
        return new SlidingMenuItem(id, null, "", null);
    }

    @Test
    public void chatIsCopiedEmailedAndEnded() throws Exception {
        ConversationActivity a = Chats.open(Chats.start(), "Ann");
        ListView menu = ChannelReadTest.overflow(a);
        // Ping and Suggest contact must both be in the one-to-one chat's menu.
        for (int item : new int[]{R.string.slide_menu_ping, R.string.slide_menu_suggest_contact}) {
            assertNotNull("the chat menu has no " + a.getString(item), Steps.row(menu, a.getString(item)));
        }
        Steps.tap(menu, a.getString(R.string.slide_menu_copy_chat));
        // Copying is not done by the time the tap returns, so the clipboard is polled.
        for (int i = 0; i < 250 && clipboard() == null; i++) { pump(); }
        assertNotNull("nothing was copied", clipboard());
        assertTrue(clipboard(), clipboard().contains("hi from Ann"));

        // The menu is opened again for each action, the e-mail one here.
        Steps.tap(ChannelReadTest.overflow(a), a.getString(R.string.group_conversation_slide_menu_email_chat));
        Intent chooser = null;
        // The next started activity is read after each pump until one turns up.
        for (int i = 0; i < 250 && chooser == null; i++) { pump(); chooser = shadowOf(a).getNextStartedActivity(); }
        assertNotNull("no e-mail chooser", chooser);
        // The chooser carries the mail intent in EXTRA_INTENT, so its type and text are read from
        // that intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("hi from Ann"));

        // keepChatHistory is on, so ending needs no confirmation
        String uri = a.conversationUri;
        // Called only for opening the menu; End chat is its bottom item and sits apart from the
        // list.
        ChannelReadTest.overflow(a);
        View end = a.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item);
        assertTrue("the chat menu has no End chat", Steps.texts(end).contains(a.getString(R.string.slide_menu_end_chat)));
        Steps.touch(end);
        for (int i = 0; i < 250 && !a.isFinishing(); i++) { pump(); }
        assertTrue("the chat screen stayed open", a.isFinishing());
        // The conversation is removed after the screen closes, so exists is polled until it reads
        // TriState.NO.
        for (int i = 0; i < 250 && model.getConversation(uri).exists != TriState.NO; i++) { pump(); }
        assertEquals(TriState.NO, model.getConversation(uri).exists);
    }

    @Test
    public void groupChatIsClearedFromItsMenu() throws Exception {
        GroupConversationActivity screen = GroupChatTest.newChat(Groups.newGroupLobby("Readers"), "Books");
        screen.messageInput.setText("chapter one");
        // The footer's first action sends what is in the input, so one message is expected in the
        // adapter.
        Groups.footerAction(screen, 0);
        for (int i = 0; i < 250 && screen.messageAdapter.getCount() < 1; i++) { pump(); }
        assertEquals(1, screen.messageAdapter.getCount());
        Steps.tap(ChannelReadTest.overflow(screen), screen.getString(R.string.group_conversation_slide_menu_clear_chat));
        // Clearing empties the adapter after the tap, so the count is polled down to 0.
        for (int i = 0; i < 250 && screen.messageAdapter.getCount() > 0; i++) { pump(); }
        assertEquals(0, screen.messageAdapter.getCount());
    }
}
