package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.app.Alaska;
import com.app.R;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfileManager;
import com.app.util.TriState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screen's ping item (SlideMenuItemListener) sends pings, at most three a minute. */
@RunWith(RobolectricTestRunner.class)
public class ConversationPingTest {

    @Test
    public void pingReachesTheChatAndAFourthWithinAMinuteIsHeldBack() throws Exception {
        UserProfileManager model = Alaska.getModel();
        com.google.b.f.a.l<String> f = model.fetchPersonalMessageFuture("bbmpim://user/id/probe");
        for (int i = 0; i < 250 && !f.isDone(); i++) {
            pump();
        }
        String uri = f.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("conversation_uri", uri);
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            pump();
        }
        SlidingMenuItem ping = new SlidingMenuItem(R.id.slide_menu_item_options_ping, null, a.getString(R.string.slide_menu_ping), null);
        for (int n = 0; n < 4; n++) {
            a.slideMenuItemListener.onItemClick(ping, 0);
        }
        Conversation conversation = model.getConversation(uri);
        for (int i = 0; i < 250 && conversation.numMessages < 3; i++) {
            pump();
            conversation = model.getConversation(uri);
        }
        for (int i = 0; i < 25; i++) {
            pump();
        }
        assertEquals(3, model.getConversation(uri).numMessages);
        ChatMessage last = model.makeKey(UserProfileManager.lastPathSegment(uri), 3L);
        for (int i = 0; i < 250 && last.verdict != TriState.YES; i++) {
            pump();
            last = model.makeKey(UserProfileManager.lastPathSegment(uri), 3L);
        }
        assertEquals("Ping", last.type);
        assertEquals(false, a.canPing());
    }
}
