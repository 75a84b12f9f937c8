package com.calvilio.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.app.ui.activities.GroupListItemsActivity;
import com.app.ui.activities.Steps;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupList;
import com.calvilio.group.GroupListStartNewRequest;
import com.calvilio.group.GroupRequests;
import com.calvilio.group.RequestListAddRequest;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A group's updates feed in the running app (TestAlaska): another member's new list item is shown, opens its list, and the group's mark is cleared. */
@RunWith(RobolectricTestRunner.class)
public class GroupUpdatesJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void newListItemUpdateIsShownOpensItsListAndClearsTheGroupMark() throws Exception {
        ItemList<Group> mine = groups.queryGroups();
        for (int i = 0; i < 250 && !mine.isReady(); i++) {
            Steps.pump();
        }
        groups.send(GroupRequests.createGroup(true, "Quilters"));
        for (int i = 0; i < 250 && mine.size() == 0; i++) {
            Steps.pump();
        }
        String groupUri = mine.get(0).uri;
        groups.send(new GroupListStartNewRequest(groupUri, "Fabric"));
        ItemList<GroupList> lists = groups.queryLists(groupUri);
        for (int i = 0; i < 250 && lists.size() == 0; i++) {
            Steps.pump();
        }
        String listUri = lists.get(0).uri;
        // as the core reports another member's new item: an update, and the group marked new
        groups.send(new RequestListAddRequest(Collections.singletonList(new JSONObject().put("updateId", "u1")
                .put("type", "ListItemNew").put("groupUri", groupUri).put("listUri", listUri)
                .put("contactUri", "bbmpim://user/pin/2a1b3c4d").put("contactName", "Ana").put("itemName", "Fabric")
                .put("itemDetail", "Blue cotton").put("timestamp", Long.toString(System.currentTimeMillis() / 1000L))),
                "groupUpdates").setId(groupUri));
        groups.send(GroupRequests.subscriptions(Collections.singletonList(
                new JSONObject().put("uri", groupUri).put("isGroupUpdated", true)), "group"));
        for (int i = 0; i < 250 && !groups.getGroup(groupUri).hasSplat; i++) {
            Steps.pump();
        }
        assertTrue(groups.getGroup(groupUri).hasSplat);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupUpdatesFragment feed = new GroupUpdatesFragment();
        Bundle arguments = new Bundle();
        arguments.putString("groupUri", groupUri);
        feed.setArguments(arguments);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        ListView shown = (ListView) feed.getView().findViewById(R.id.group_profile_updates_list);
        for (int i = 0; i < 250 && (feed.updatesAdapter.getCount() == 0 || groups.getGroup(groupUri).hasSplat); i++) {
            Steps.pump();
            if (feed.updatesAdapter.getCount() > 0) {
                feed.updatesAdapter.getView(0, null, shown);
            }
        }
        assertEquals("the update is not in the feed", 1, feed.updatesAdapter.getCount());
        assertFalse("showing the update did not clear the group's mark", groups.getGroup(groupUri).hasSplat);

        shown.performItemClick(null, 0, 0);
        Intent opened = null;
        for (int i = 0; i < 250 && opened == null; i++) {
            Steps.pump();
            for (Intent next = shadowOf(host).getNextStartedActivity(); next != null && opened == null;
                    next = shadowOf(host).getNextStartedActivity()) {
                opened = GroupListItemsActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
        }
        assertNotNull("the tap did not open the list", opened);
        assertEquals(listUri, opened.getStringExtra("listUri"));
    }
}
