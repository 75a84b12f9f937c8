/*
 * Feeds group updates into the model through ApiClient.send with a RequestListAddRequest, as if
 * another member had acted, then follows them on screen; timestamps are sent as strings in
 * seconds. The first test creates a group and a list first, because the ListItemNew update must
 * name a real listUri. It then goes from the lobby's bar to the group profile and its Updates tab,
 * and taps the row to reach the list screen. The second opens MainActivity from the launcher and
 * checks the title and subtitle of a PictureCaptionChange update in the Updates section's row for
 * the group. Each follow-on activity is built from the intent its predecessor recorded.
 */
package com.calvilio.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.app.start.LaunchScreen;
import com.app.ui.activities.GroupLobbyActivity;
import com.app.ui.activities.GroupListItemsActivity;
import com.app.ui.activities.GroupProfileActivity;
import com.app.ui.activities.Groups;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupList;
import com.calvilio.group.GroupListStartNewRequest;
import com.calvilio.group.RequestListAddRequest;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A group's updates feed from the app's start (TestAlaska): another member's new list item is shown in the group profile's Updates tab and opens its list; a picture-caption change reads the right way round, under the group's name, in the Updates section. */
@RunWith(RobolectricTestRunner.class)
public class GroupUpdatesJobTest {

    /**
     * Named groups, but it is the app's ApiClient; both tests send requests through it and read
     * group lists back.
     */
    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void newListItemUpdateIsShownAndOpensItsList() throws Exception {
        GroupLobbyActivity lobby = Groups.newGroupLobby("Quilters");
        String groupUri = lobby.getIntent().getStringExtra("groupUri");
        // Starting a list named Fabric yields the listUri the update needs; queryLists is polled
        // below until the list shows up in it.
        groups.send(new GroupListStartNewRequest(groupUri, "Fabric"));
        ItemList<GroupList> lists = groups.queryLists(groupUri);
        for (int i = 0; i < 250 && lists.size() == 0; i++) {
            Steps.pump();
        }
        String listUri = lists.get(0).uri;
        // as the core reports another member's new item
        groups.send(new RequestListAddRequest(Collections.singletonList(new JSONObject().put("updateId", "u1")
                .put("type", "ListItemNew").put("groupUri", groupUri).put("listUri", listUri)
                .put("contactUri", "bbmpim://user/pin/2a1b3c4d").put("contactName", "Ana").put("itemName", "Fabric")
                .put("itemDetail", "Blue cotton").put("timestamp", Long.toString(System.currentTimeMillis() / 1000L))),
                "groupUpdates").setId(groupUri));

        // the group's name in the lobby's bar opens its profile; its Updates tab shows the feed
        Steps.touch(lobby.getActionBar().getCustomView().findViewById(R.id.actionbar_group_name));
        Intent profile = Steps.started(lobby, GroupProfileActivity.class);
        assertNotNull("the group's profile did not open", profile);
        GroupProfileActivity screen = Robolectric.buildActivity(GroupProfileActivity.class, profile).setup().get();
        Steps.touch(screen.findViewById(R.id.group_profile_tab_updates));
        Steps.pump();
        ListView shown = (ListView) screen.findViewById(R.id.group_profile_updates_list);
        assertNotNull("the Updates tab shows no feed", shown);
        // The expected row text is made from contactName, itemName and itemDetail as sent above.
        Steps.tap(shown, "Ana added Fabric to Blue cotton");
        Intent opened = Steps.started(screen, GroupListItemsActivity.class);
        assertNotNull("the tap did not open the list", opened);
        // The list screen must be opened on the listUri taken from the created list.
        assertEquals(listUri, opened.getStringExtra("listUri"));
    }

    @Test
    public void pictureCaptionChangeReadsRightInTheUpdatesFeed() throws Exception {
        // Starts from the launcher so the Updates section is reached as a user would reach it.
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        String groupUri = Groups.newGroupLobby(main, "Quilters").getIntent().getStringExtra("groupUri");
        // as the core reports another member's new picture caption
        groups.send(new RequestListAddRequest(Collections.singletonList(new JSONObject().put("updateId", "u2")
                .put("type", "PictureCaptionChange").put("groupUri", groupUri).put("contactUri", "bbmpim://user/pin/2a1b3c4d")
                .put("contactName", "Ana").put("timestamp", Long.toString(System.currentTimeMillis() / 1000L))),
                "groupUpdates").setId(groupUri));
        Steps.openSection(main, "Updates");
        // The row is found by the group's name, which the expected message puts first.
        View row = Steps.row((ListView) main.findViewById(R.id.updates_list), "Quilters");
        assertNotNull("the feed shows no update of the group", row);
        String message = ((TextView) row.findViewById(R.id.update_message)).getText().toString();
        assertEquals("the group's name leads the title", "Quilters: picture caption changed", message);
        // The subtitle carries the change alone, capitalised, without the group's name.
        assertEquals("Picture caption changed", ((TextView) row.findViewById(R.id.update_subtitle)).getText().toString());
    }
}
