package com.app.ui.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chat opened from the main screen's chats list: a touch on the footer's overflow opens the chat's menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest {

    @Test
    public void overflowOpensTheChatMenu() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        Alaska.getModel().fetchPersonalMessageFuture("bbmpim://user/id/ann");
        ListView chats = (ListView) main.findViewById(R.id.chatslist);
        for (int i = 0; i < 250 && !(chats.getItemAtPosition(0) instanceof ChannelListItem); i++) {
            Steps.pump();
        }
        assertTrue("the chat is not listed", chats.getItemAtPosition(0) instanceof ChannelListItem);
        chats.performItemClick(chats.getChildAt(0), chats.getPositionForView(chats.getChildAt(0)), chats.getItemIdAtPosition(0));
        Intent opened = Steps.started(main, ConversationActivity.class);
        assertNotNull("the chat did not open", opened);
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, opened).setup().get();
        Steps.pump();

        ListView menu = ChannelReadTest.overflow(screen);
        for (int item : new int[]{R.string.slide_menu_ping, R.string.slide_menu_copy_chat,
                R.string.group_conversation_slide_menu_email_chat, R.string.slide_menu_suggest_contact}) {
            assertNotNull("the chat menu has no " + screen.getString(item), Steps.row(menu, screen.getString(item)));
        }
        View end = screen.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item);
        assertTrue("the chat menu has no End chat", end.isShown() && Steps.texts(end).contains(screen.getString(R.string.slide_menu_end_chat)));
    }
}
