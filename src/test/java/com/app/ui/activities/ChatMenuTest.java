package com.app.ui.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chat opened from the main screen's chats list: the footer's overflow opens the chat's menu. */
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
        assertTrue("the chat menu has no items", menu.getCount() > 1);
    }
}
