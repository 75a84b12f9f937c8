package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.UserProfileManager;
import com.app.util.TriState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat screen's Ping, picked from the chat's menu, sends pings, at most three a minute. */
@RunWith(RobolectricTestRunner.class)
public class ConversationPingTest {

    @Test
    public void pingReachesTheChatAndAFourthWithinAMinuteIsHeldBack() throws Exception {
        UserProfileManager model = Alaska.getModel();
        ConversationActivity a = Chats.open(Chats.start(), "Ann");
        String uri = a.conversationUri;
        for (int n = 0; n < 3; n++) {
            Steps.tap(ChannelReadTest.overflow(a), a.getString(R.string.slide_menu_ping));
        }
        // Ann's chat held her greeting before the pings
        for (int i = 0; i < 250 && model.getConversation(uri).numMessages < 4; i++) {
            pump();
        }
        assertEquals(4, model.getConversation(uri).numMessages);
        ChatMessage last = model.makeKey(UserProfileManager.lastPathSegment(uri), 4L);
        for (int i = 0; i < 250 && last.verdict != TriState.YES; i++) {
            pump();
            last = model.makeKey(UserProfileManager.lastPathSegment(uri), 4L);
        }
        assertEquals("Ping", last.type);
        // within the minute the menu offers no fourth ping
        assertNull("a fourth ping is offered", Steps.row(ChannelReadTest.overflow(a), a.getString(R.string.slide_menu_ping)));
        assertEquals(false, a.canPing());
    }
}
