package com.calvilio.ui.channels;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.ChannelListItem;
import com.app.ui.activities.Chats;
import com.app.ui.activities.ConversationActivity;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfileManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

/** The chats section of the main screen (ChatsFragment) over the app's model and the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatsListTest {

    static String startChat(UserProfileManager model, String contact) throws Exception {
        com.google.b.f.a.l<String> uri = model.fetchPersonalMessageFuture(contact);
        for (int i = 0; i < 250 && !uri.isDone(); i++) {
            pump();
        }
        return uri.get();
    }

    /** The list position of the chat after up to 5 s of idling, or -1. */
    static int rowOf(ChatsFragment fragment, String uri) throws Exception {
        for (int i = 0; i < 250; i++) {
            pump();
            for (int p = 0; p < fragment.chatsList.getCount(); p++) {
                ChannelListItem item = (ChannelListItem) fragment.chatsList.getItemAtPosition(p);
                if (item != null && !item.isInvitation && item.post.conversationUri.equals(uri)) {
                    return p;
                }
            }
        }
        return -1;
    }

    static ChatsFragment chatsOf(MainActivity main) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof ChatsFragment) {
                return (ChatsFragment) fragment;
            }
        }
        throw new AssertionError("the main screen shows no chats list");
    }

    /** Taps the chat's row in the main screen's chats list as the user does; the screen it starts. */
    public static Intent openFromList(MainActivity main, String uri) throws Exception {
        ChatsFragment fragment = chatsOf(main);
        int position = rowOf(fragment, uri);
        assertTrue("the chat is not in the list", position >= 0);
        View row = fragment.chatsList.getChildAt(position - fragment.chatsList.getFirstVisiblePosition());
        fragment.chatsList.performItemClick(row, fragment.chatsList.getPositionForView(row), fragment.chatsList.getItemIdAtPosition(position));
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tapOpensTheChatAndSelectedChatsAreEnded() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        String first = startChat(model, "bbmpim://user/id/ann");
        String second = startChat(model, "bbmpim://user/id/bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatsFragment fragment = chatsOf(main);
        int row = rowOf(fragment, first);
        assertTrue("the chat is not in the list", row >= 0);
        assertTrue(rowOf(fragment, second) >= 0);

        // a tap opens the conversation screen on that chat
        fragment.chatsList.performItemClick(null, row, 0L);
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first, opened.getStringExtra("conversation_uri"));

        // long press, then the slide menu's "select more" selects the chats; delete ends them all
        fragment.chatsList.getOnItemLongClickListener().onItemLongClick(fragment.chatsList, null, row, 0L);
        for (int i = 0; i < 250 && main.getSlideMenu().adapter.getCount() < 2; i++) {
            pump();
        }
        assertEquals("profile and select more", 2, main.getSlideMenu().adapter.getCount());
        // item 1 of the menu (the list's header takes position 0)
        main.getSlideMenu().listView.performItemClick(null, 2, 0L);
        assertEquals(2, fragment.chatsList.getCheckedItemCount());
        fragment.onActionItemClicked(new RoboMenuItem(R.id.contextual_delete));
        for (int i = 0; i < 250 && (rowOf(fragment, first) >= 0 || rowOf(fragment, second) >= 0); i++) {
            pump();
        }
        assertEquals(-1, rowOf(fragment, first));
        assertEquals(-1, rowOf(fragment, second));
        for (Conversation conversation : model.getConversations().get()) {
            assertTrue(conversation.conversationUri, !conversation.conversationUri.equals(first));
        }
    }

    @Test
    public void longPressedChatsMenuNamesItsContactAndEndsThatChatOnly() throws Exception {
        MainActivity main = Chats.start();
        ChatsFragment fragment = chatsOf(main);
        Steps.longPress(Chats.row(main, "Ann"));
        pump();
        boolean named = false;
        for (int i = 0; i < main.getSlideMenu().listView.getChildCount(); i++) {
            TextView title = (TextView) main.getSlideMenu().listView.getChildAt(i).findViewById(R.id.slide_menu_item_title);
            named |= title != null && "View profile of Ann".contentEquals(title.getText());
        }
        assertTrue("the menu does not name Ann", named);
        // Back closes the menu, not the main screen
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pump();
        assertFalse("Back left the menu open", main.getSlidingMenu().isMenuShowing());
        assertFalse("Back closed the main screen", main.isFinishing());
        Steps.longPress(Chats.row(main, "Ann"));
        // the slide menu's bottom item ends the chat and closes the menu
        Steps.touch(main.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item));
        for (int i = 0; i < 250 && rowOf(fragment, "bbmpim://conversation/ann") >= 0; i++) {
            pump();
        }
        assertEquals(-1, rowOf(fragment, "bbmpim://conversation/ann"));
        assertFalse("the menu stayed open", main.getSlidingMenu().isMenuShowing());
        assertEquals("a chat stayed checked", 0, fragment.chatsList.getCheckedItemCount());
        assertTrue("the other chat was ended too", rowOf(fragment, "bbmpim://conversation/bob") >= 0);
    }
}
