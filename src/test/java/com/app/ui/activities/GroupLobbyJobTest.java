package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupConversationStartRequest;
import com.calvilio.group.GroupListStartNewRequest;
import com.calvilio.group.RequestListAddRequest;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group lobby in the running app (TestAlaska): its tiles count the group's lists, events and chats. */
@RunWith(RobolectricTestRunner.class)
public class GroupLobbyJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void lobbyTilesCountTheGroupsListsEventsAndChats() throws Exception {
        Group group = GroupsTest.createGroup(groups, "Anglers");
        assertNotNull(group);
        long start = System.currentTimeMillis() / 1000L + 3600L;
        groups.send(new GroupListStartNewRequest(group.uri, "Bait"));
        groups.send(new RequestListAddRequest(Collections.singletonList(new JSONObject().put("subject", "Lake day")
                .put("location", "Pier").put("allDayEvent", false).put("start", start).put("end", start + 3600L)),
                "groupCalendarAppointment").setId(group.uri));
        groups.send(new GroupConversationStartRequest(group.uri, "Tackle"));
        GroupLobbyActivity lobby = Robolectric.buildActivity(GroupLobbyActivity.class,
                new Intent().putExtra("groupUri", group.uri)).setup().get();
        String lists = String.format(lobby.getString(R.string.group_lobby_lists_multiple), 1);
        String events = String.format(lobby.getString(R.string.group_lobby_events_multiple), 1);
        String chats = lobby.getString(R.string.group_lobby_chats) + " (1)";
        for (int i = 0; i < 250 && !(lists.equals(lobby.listCaption.getText().toString())
                && events.equals(lobby.eventsCaption.getText().toString())
                && chats.equals(lobby.chatCaption.getText().toString())); i++) {
            GroupsTest.pump();
        }
        assertEquals(lists, lobby.listCaption.getText().toString());
        assertEquals(events, lobby.eventsCaption.getText().toString());
        assertEquals(chats, lobby.chatCaption.getText().toString());
    }
}
