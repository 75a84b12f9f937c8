/*
 * Tests received group invitations, starting from the launcher. receive adds an invitation to the
 * shared client's invitation list, waits until the client reports it as existing, and opens it
 * from the invites section. Accepting is checked against the client's group list and the
 * invitation's end, and the joined group is then left from its lobby's menu through the leave
 * dialog. Declining is checked by the invitation ending with no group added, and find scans a
 * group list by uri.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.observable.ItemList;
import com.app.util.TriState;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.RequestListAddRequest;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Group invitations and leaving from the app's start (TestAlaska): accept, decline, then leave from the lobby. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    /** An invitation from another user as the core lists it; its screen, opened from the invites section's Received tab */
    ReceivedPendingGroupInviteActivity receive(MainActivity main, String id, String groupName) throws Exception {
        JSONObject invitation = new JSONObject().put("invitationId", id).put("groupUri", "bbgpim://group/" + id)
                .put("groupName", groupName).put("inviterDisplayName", "Ana").put("inviterPin", "2a1b3c4d");
        // once the core is reached
        for (int i = 0; i < 250 && !groups.queryGroups().isReady(); i++) {
            Steps.pump();
        }
        // Sent only once the groups query is ready; the second argument names the list the
        // invitation is added to.
        groups.send(new RequestListAddRequest(Collections.singletonList(invitation), "groupInvitation"));
        for (int i = 0; i < 250 && groups.getInvitation(id).exists != TriState.YES; i++) {
            Steps.pump();
        }
        assertEquals(TriState.YES, groups.getInvitation(id).exists);
        Steps.openSection(main, "Invites");
        // Switches to the received invitations, then searches that list for the pending-invite
        // text built from the group's name.
        Steps.touch(main.findViewById(R.id.optionMiddle));
        View row = Steps.row((AbsListView) main.findViewById(R.id.invitesListReceived),
                main.getString(R.string.pending_invite_group_pending, groupName));
        assertNotNull("the invitation is not listed", row);
        Steps.touch(row);
        Intent opened = Steps.started(main, ReceivedPendingGroupInviteActivity.class);
        assertNotNull("the invitation did not open", opened);
        // The opened screen must be for the same invitation id that was seeded.
        assertEquals(id, opened.getStringExtra("invite_id"));
        return Robolectric.buildActivity(ReceivedPendingGroupInviteActivity.class, opened).setup().get();
    }

    /**
     * Linear scan that returns the first group whose uri matches, or null; the tests use it to
     * wait for both a join and a leave.
     */
    static Group find(ItemList<Group> list, String uri) {
        for (int i = 0; i < list.size(); i++) {
            if (uri.equals(list.get(i).uri)) {
                return list.get(i);
            }
        }
        return null;
    }

    @Test
    public void acceptedInvitationJoinsTheGroupWhichTheLobbyThenLeaves() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        ReceivedPendingGroupInviteActivity screen = receive(main, "inv1", "Choir");
        Groups.footerAction(screen, 0);
        ItemList<Group> list = groups.queryGroups();
        // Polls the list fetched once above and relies on it gaining the joined group.
        for (int i = 0; i < 250 && find(list, "bbgpim://group/inv1") == null; i++) {
            Steps.pump();
        }
        assertTrue(screen.isFinishing());
        Group joined = find(list, "bbgpim://group/inv1");
        assertNotNull("accepting did not join the group", joined);
        assertEquals("Choir", joined.name);
        // The invited user joins as a plain member, not as an admin.
        assertFalse(joined.isAdmin);
        // the core ends the invitation after it adds the group
        for (int i = 0; i < 250 && groups.getInvitation("inv1").exists != TriState.NO; i++) {
            Steps.pump();
        }
        assertEquals(TriState.NO, groups.getInvitation("inv1").exists);

        Steps.openSection(main, "Groups");
        Steps.tap((AbsListView) main.findViewById(R.id.groups_grid), "Choir");
        Intent inGroup = Steps.started(main, GroupLobbyActivity.class);
        assertNotNull("the lobby did not open", inGroup);
        GroupLobbyActivity lobby = Robolectric.buildActivity(GroupLobbyActivity.class, inGroup).setup().get();
        // the lobby's menu: Leave group stands at its bottom
        lobby.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Steps.pump();
        Steps.touch(lobby.getMainFragment().getView().findViewById(R.id.slide_menu_bottom_item));
        GroupDeleteDialog leave = (GroupDeleteDialog) ShadowDialog.getLatestDialog();
        // The leave dialog loads its members later, so the loop waits until that list exists and
        // holds two.
        for (int i = 0; i < 250 && (leave.members == null || leave.members.getItems().size() < 2); i++) {
            Steps.pump();
        }
        assertEquals("the inviter and the user", 2, leave.members.getItems().size());
        Steps.press(leave, lobby.getString(R.string.group_leave_button));
        // Leaving closes the lobby at once, and the group's removal from the list is then waited
        // for.
        assertTrue(lobby.isFinishing());
        for (int i = 0; i < 250 && find(list, joined.uri) != null; i++) {
            Steps.pump();
        }
        assertNull("the group left is still listed", find(list, joined.uri));
    }

    @Test
    public void declinedInvitationEndsWithoutJoining() throws Exception {
        ReceivedPendingGroupInviteActivity screen = receive((MainActivity) LaunchScreen.openFromLauncher(), "inv2", "Chess club");
        Groups.footerAction(screen, 1);
        // Declining asks for confirmation, which is given with OK.
        Steps.press(ShadowDialog.getLatestDialog(), screen.getString(android.R.string.ok));
        assertTrue(screen.isFinishing());
        // Waits only while the invitation still exists; the assertion below then requires NO and
        // no other state.
        for (int i = 0; i < 250 && groups.getInvitation("inv2").exists == TriState.YES; i++) {
            Steps.pump();
        }
        assertEquals(TriState.NO, groups.getInvitation("inv2").exists);
        for (int i = 0; i < 250 && !groups.queryGroups().isReady(); i++) {
            Steps.pump();
        }
        assertTrue(groups.queryGroups().isReady());
        // Declining must not add the invited group.
        assertNull(find(groups.queryGroups(), "bbgpim://group/inv2"));
    }
}
