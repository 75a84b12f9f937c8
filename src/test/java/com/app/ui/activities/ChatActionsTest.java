package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import com.app.Alaska;
import com.app.R;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.calvilio.request.Conversation;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.google.common.collect.Lists;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Whole-chat actions of the chat screens: copy, e-mail and end a chat; clear a group chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {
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
        com.google.b.f.a.l<String> f = model.fetchPersonalMessageFuture(peer);
        for (int i = 0; i < 250 && !f.isDone(); i++) { pump(); }
        String uri = f.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("conversation_uri", uri);
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        pump(50);
        return a;
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    static SlidingMenuItem item(int id) {
        return new SlidingMenuItem(id, null, "", null);
    }

    @Test
    public void chatIsCopiedEmailedAndEnded() throws Exception {
        ConversationActivity a = openChatWith("copy me");
        a.slideMenuItemListener.onItemClick(item(R.id.slide_menu_item_options_copy_chat), 0);
        for (int i = 0; i < 250 && clipboard() == null; i++) { pump(); }
        assertNotNull("nothing was copied", clipboard());
        assertTrue(clipboard(), clipboard().contains("copy me"));

        a.slideMenuItemListener.onItemClick(item(R.id.slide_menu_item_options_email_chat), 0);
        Intent chooser = null;
        for (int i = 0; i < 250 && chooser == null; i++) { pump(); chooser = shadowOf(a).getNextStartedActivity(); }
        assertNotNull("no e-mail chooser", chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("copy me"));

        // keepChatHistory is on, so ending needs no confirmation
        String uri = a.conversationUri;
        a.setupSlideMenu(a.getSlideMenu());
        new BottomItemClickListener(a).onClick(null);
        for (int i = 0; i < 250 && !a.isFinishing(); i++) { pump(); }
        assertTrue("the chat screen stayed open", a.isFinishing());
        Conversation gone = model.getConversation(uri);
        for (int i = 0; i < 250 && gone.exists != com.app.util.TriState.NO; i++) { pump(); gone = model.getConversation(uri); }
        assertEquals(com.app.util.TriState.NO, gone.exists);
    }

    @Test
    public void groupChatIsClearedFromItsMenu() throws Exception {
        com.calvilio.group.ApiClient groups = Alaska.getConnectionHelper();
        com.calvilio.group.Group group = GroupsTest.createGroup(groups, "Readers");
        assertNotNull(group);
        android.app.Activity chats = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new CreateGroupChatTask(chats, group.uri, "Books").start();
        Intent opened = null;
        for (int i = 0; i < 250 && opened == null; i++) {
            pump();
            Intent next = shadowOf(chats).getNextStartedActivity();
            if (next != null && GroupConversationActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertNotNull("the new chat was not opened", opened);
        GroupConversationActivity screen = Robolectric.buildActivity(GroupConversationActivity.class, opened).setup().get();
        screen.messageInput.setText("chapter one");
        screen.sendMessage();
        for (int i = 0; i < 250 && screen.messageAdapter.getCount() < 1; i++) { pump(); }
        assertEquals(1, screen.messageAdapter.getCount());
        new GroupConversationSlideMenuListener(screen).onItemClick(item(R.id.slide_menu_item_options_clear_chat), 0);
        for (int i = 0; i < 250 && screen.messageAdapter.getCount() > 0; i++) { pump(); }
        assertEquals(0, screen.messageAdapter.getCount());
    }

}
