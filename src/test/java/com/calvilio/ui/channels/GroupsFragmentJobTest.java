package com.calvilio.ui.channels;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.app.Alaska;
import com.app.ui.activities.GroupLobbyActivity;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupRequests;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The groups section in the running app (TestAlaska): my groups are shown and a tap opens the group's lobby. */
@RunWith(RobolectricTestRunner.class)
public class GroupsFragmentJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void myGroupIsShownAndATapOpensItsLobby() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupsFragment fragment = new GroupsFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        groups.send(GroupRequests.createGroup(true, "Readers"));
        int position = -1;
        for (int i = 0; i < 250 && position < 0; i++) {
            pump();
            for (int j = 0; j < fragment.groupsAdapter.getCount(); j++) {
                if ("Readers".equals(fragment.groupsAdapter.getItem(j).label)) {
                    position = j;
                }
            }
        }
        assertTrue("the new group is not in the groups grid", position >= 0);
        Group group = (Group) fragment.groupsAdapter.getItem(position).data;

        fragment.groupsGrid.performItemClick(null, position, position);
        Intent opened = null;
        for (int i = 0; i < 50 && opened == null; i++) {
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null && GroupLobbyActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertNotNull("the tap did not open the lobby", opened);
        assertEquals(group.uri, opened.getStringExtra("groupUri"));
        GroupLobbyActivity lobby = Robolectric.buildActivity(GroupLobbyActivity.class, opened).setup().get();
        pump();
        assertFalse("the lobby did not find the group", lobby.isFinishing());
    }
}
