package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.app.Alaska;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupConversation;
import com.calvilio.group.GroupConversationStartRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A group's chats in the running app (TestAlaska): listed, one kept a week, deleted down to the last one. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatListJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void chatsAreListedRetentionSetAndAllButTheLastDeleted() throws Exception {
        Group group = GroupsTest.createGroup(groups, "Sailors");
        assertNotNull(group);
        groups.send(new GroupConversationStartRequest(group.uri, "Gear"));
        groups.send(new GroupConversationStartRequest(group.uri, "Trips"));
        Intent inGroup = new Intent().putExtra("groupUri", group.uri);
        GroupChatListActivity chats = Robolectric.buildActivity(GroupChatListActivity.class, inGroup).setup().get();
        for (int i = 0; i < 250 && chats.chatItems.getCount() < 2; i++) {
            Steps.pump();
        }
        assertEquals("the group's two chats are not listed", 2, chats.chatItems.getCount());
        String kept = chats.chatItems.getItem(1).uri;

        Intent inChat = new Intent(inGroup).putExtra("groupConversationUri", kept);
        GroupChatHistorySettingsActivity history = Robolectric.buildActivity(GroupChatHistorySettingsActivity.class, inChat).setup().get();
        new HistoryOptionClickListener(history.historyAdapter, history.historyOptions.get(3)).onClick(null);
        new HistorySettingsConfirmListener(history).onClick(null);
        assertTrue(history.isFinishing());
        for (int i = 0; i < 250 && !HistoryDuration.WEEKS_ONE.label.equals(groups.getConversation(kept).historyLabel); i++) {
            Steps.pump();
        }
        assertEquals(HistoryDuration.WEEKS_ONE.label, groups.getConversation(kept).historyLabel);

        new GroupChatDeleteListener(chats, 0).onClick(null);
        for (int i = 0; i < 250 && chats.chatItems.getCount() > 1; i++) {
            Steps.pump();
        }
        assertEquals(1, chats.chatItems.getCount());
        GroupConversation last = chats.chatItems.getItem(0);
        assertEquals(kept, last.uri);
        // the last chat of a group stays
        new GroupChatDeleteListener(chats, 0).onClick(null);
        for (int i = 0; i < 50; i++) {
            Steps.pump();
        }
        assertEquals(1, chats.chatItems.getCount());
    }
}
