/*
 * Opens the Groups section, has the model create a group named Readers through ApiClient, taps its
 * tile and builds the lobby from the recorded intent. The lobby must still be open after a pump,
 * and the groupUri extra it was given must resolve to a group named Readers.
 */
package com.calvilio.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.AbsListView;
import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.GroupLobbyActivity;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupRequests;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The groups section from the app's start (TestAlaska): a group the core adds is shown and a tap opens the group's lobby. */
@RunWith(RobolectricTestRunner.class)
public class GroupsFragmentJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void myGroupIsShownAndATapOpensItsLobby() throws Exception {
        MainActivity main = Steps.openSection("Groups");
        groups.send(GroupRequests.createGroup(true, "Readers"));
        Steps.tap((AbsListView) main.findViewById(R.id.groups_grid), "Readers");
        Intent opened = Steps.started(main, GroupLobbyActivity.class);
        assertNotNull("the tap did not open the lobby", opened);
        GroupLobbyActivity lobby = Robolectric.buildActivity(GroupLobbyActivity.class, opened).setup().get();
        Steps.pump();
        assertFalse("the lobby did not find the group", lobby.isFinishing());
        assertEquals("Readers", groups.getGroup(opened.getStringExtra("groupUri")).name);
    }
}
