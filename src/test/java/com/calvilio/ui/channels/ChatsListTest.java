/*
 * Exercises the chats section over the app's model. Static helpers find the ChatsFragment among
 * MainActivity's fragments, find a chat's list position by conversation URI, tap a row through the
 * list's click handling and find a shown action item by content description. rowOf pumps between
 * scans and gives -1 only after 250 rounds, so callers loop on it to wait for a row to go away.
 * The first test opens a chat by tap, then selects both chats and ends them. The second checks the
 * long-press menu's title, that Back closes only the menu, and that the menu's bottom item ends
 * just that chat.
 */
package com.calvilio.ui.channels;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The chats section of the main screen (ChatsFragment) over the app's model and the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatsListTest {

    /** The list position of the chat after up to 5 s of idling, or -1. */
    static int rowOf(ChatsFragment fragment, String uri) throws Exception {
        // Each of the 250 rounds pumps and then scans the whole adapter, so a row added late is
        // still found.
        for (int i = 0; i < 250; i++) {
            pump();
            for (int p = 0; p < fragment.chatsList.getCount(); p++) {
                ChannelListItem item = (ChannelListItem) fragment.chatsList.getItemAtPosition(p);
                // Null items and invitation rows are skipped; only a chat whose post carries the
                // URI matches.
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
        // Fails instead of returning null, so callers need no check.
        throw new AssertionError("the main screen shows no chats list");
    }

    /** Taps the chat's row in the main screen's chats list as the user does; the screen it starts. */
    public static Intent openFromList(MainActivity main, String uri) throws Exception {
        ChatsFragment fragment = chatsOf(main);
        int position = rowOf(fragment, uri);
        assertTrue("the chat is not in the list", position >= 0);
        // getChildAt takes an index among the views on screen, hence the subtraction: position 7
        // with position 5 first visible is child 2. A row scrolled out of view gives a null child.
        View row = fragment.chatsList.getChildAt(position - fragment.chatsList.getFirstVisiblePosition());
        // performItemClick runs the list's item click listener with the row, its position and its
        // id, as a real tap would.
        fragment.chatsList.performItemClick(row, fragment.chatsList.getPositionForView(row), fragment.chatsList.getItemIdAtPosition(position));
        // getNextStartedActivity returns and removes the next intent Robolectric recorded, or null
        // if none.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** The shown action item of the screen's action mode titled title, or null. */
    static View actionItem(MainActivity main, String title) {
        ArrayList<View> found = new ArrayList<View>();
        // Matches content descriptions only, not visible text; among the matches, the first one
        // currently shown wins.
        main.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void tapOpensTheChatAndSelectedChatsAreEnded() throws Exception {
        MainActivity main = Chats.start();
        ChatsFragment fragment = chatsOf(main);
        // The two chats the list is expected to hold.
        String first = "bbmpim://conversation/ann", second = "bbmpim://conversation/bob";

        // a tap opens the conversation screen on that chat
        Steps.tap(fragment.chatsList, "Ann");
        Intent opened = Steps.started(main, ConversationActivity.class);
        assertNotNull("the chat did not open", opened);
        // The conversation screen gets the chat's URI under the conversation_uri extra.
        assertEquals(first, opened.getStringExtra("conversation_uri"));

        // long press, then the slide menu's "Select more" selects the chats; delete ends them all
        Steps.longPress(Chats.row(main, "Ann"));
        Steps.tap(main.getSlideMenu().listView, main.getString(R.string.blocked_group_update_select_more));
        pump();
        // Two checked means Select more took in both chats, not only the long-pressed one.
        assertEquals(2, fragment.chatsList.getCheckedItemCount());
        View delete = actionItem(main, main.getString(R.string.chats_end_chat));
        assertNotNull("the selection offers no End chat", delete);
        Steps.touch(delete);
        // A gone row costs rowOf its full 250 pumps before -1, so each round here is long once a
        // chat has ended.
        for (int i = 0; i < 250 && (rowOf(fragment, first) >= 0 || rowOf(fragment, second) >= 0); i++) {
            pump();
        }
        assertEquals(-1, rowOf(fragment, first));
        assertEquals(-1, rowOf(fragment, second));
        // The model itself must no longer hold Ann's conversation, not just the list.
        for (Conversation conversation : Alaska.getUserProfileManager().getConversations().get()) {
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
            // |= keeps named true once any menu row's title matches; rows without that title view
            // are skipped.
            named |= title != null && "View profile of Ann".contentEquals(title.getText());
        }
        assertTrue("the menu does not name Ann", named);
        // Back closes the menu, not the main screen
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pump();
        assertFalse("Back left the menu open", main.getSlidingMenu().isMenuShowing());
        assertFalse("Back closed the main screen", main.isFinishing());
        // Reopens the menu, which Back closed.
        Steps.longPress(Chats.row(main, "Ann"));
        // the slide menu's bottom item ends the chat and closes the menu
        Steps.touch(main.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item));
        for (int i = 0; i < 250 && rowOf(fragment, "bbmpim://conversation/ann") >= 0; i++) {
            pump();
        }
        assertEquals(-1, rowOf(fragment, "bbmpim://conversation/ann"));
        assertFalse("the menu stayed open", main.getSlidingMenu().isMenuShowing());
        // Ending a chat from the menu must also clear any checked state the long press left.
        assertEquals("a chat stayed checked", 0, fragment.chatsList.getCheckedItemCount());
        // Here rowOf succeeds on its first scans, so this confirms that only Ann's chat ended.
        assertTrue("the other chat was ended too", rowOf(fragment, "bbmpim://conversation/bob") >= 0);
    }
}
