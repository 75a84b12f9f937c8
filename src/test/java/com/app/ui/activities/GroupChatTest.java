package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.app.Alaska;
import com.app.observable.ItemList;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A group chat in the running app (TestAlaska): started, opened and written to as the screens do. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void messageSentInTheGroupChatShowsInItsMessageList() throws Exception {
        Group group = GroupsTest.createGroup(groups, "Climbers");
        assertNotNull(group);
        // as the chat topic dialog of GroupChatListActivity does
        Activity chats = Robolectric.buildActivity(Activity.class).setup().get();
        new CreateGroupChatTask(chats, group.uri, "Route").start();
        Intent opened = null;
        for (int i = 0; i < 250 && opened == null; i++) {
            Steps.pump();
            Intent next = shadowOf(chats).getNextStartedActivity();
            // the app's own start prompts may come first
            if (next != null && GroupConversationActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertNotNull("the new chat was not opened", opened);
        assertEquals(group.uri, opened.getStringExtra("groupUri"));
        String conversationUri = opened.getStringExtra("groupConversationUri");

        GroupConversationActivity screen = Robolectric.buildActivity(GroupConversationActivity.class, opened).setup().get();
        screen.messageInput.setText("  see you at the crag ");
        screen.sendMessage();
        assertEquals("", screen.messageInput.getText().toString());
        GroupMessage sent = null;
        for (int i = 0; i < 250 && sent == null; i++) {
            Steps.pump();
            ItemList<GroupMessage> messages = groups.queryMessages(conversationUri);
            sent = messages.isReady() && messages.size() > 0 ? messages.get(0) : null;
        }
        assertNotNull("the message list of the chat stayed empty", sent);
        // sent untrimmed, as the user typed it
        assertEquals("  see you at the crag ", sent.body);
        assertFalse(sent.incoming);
        assertEquals(1, screen.messageAdapter.getCount());
    }
}
