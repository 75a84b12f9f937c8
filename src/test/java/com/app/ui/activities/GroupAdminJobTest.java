/*
 * Tests what a group's only admin can do from the leave dialog of the group lobby.
 * leaveDialogOfGroupWithOthers creates a group, sends two contacts and two non-admin members to
 * the connection helper, and opens the lobby menu's bottom item. It then waits until the dialog
 * lists three members. Leaving must ask for a new admin and make the chosen member admin, while
 * ticking the dialog's checkbox must delete the group without asking. Both tests confirm the group
 * is gone from queryGroups.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.util.TriState;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupMember;
import com.calvilio.group.RequestListAddRequest;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A group's sole admin from the app's start (its lobby's menu): leaving hands the group on; deleting ends it. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    /**
     * The same URIs appear in the contact and member lists, so each member can be shown under a
     * display name.
     */
    static final String ANA = "bbmpim://user/pin/2a1b3c4d";
    static final String BEN = "bbmpim://user/pin/5e6f7a8b";

    /** From the app's start, a new group of the user's that two others have joined; the leave dialog of its lobby's menu, members known */
    GroupDeleteDialog leaveDialogOfGroupWithOthers(String name) throws Exception {
        GroupLobbyActivity lobby = Groups.newGroupLobby(name);
        List<JSONObject> members = new ArrayList<JSONObject>();
        List<JSONObject> contacts = new ArrayList<JSONObject>();
        // Each pair is a URI and then a display name; members carry isAdmin false, so the user
        // remains the only admin.
        for (String[] other : new String[][] { { ANA, "Ana" }, { BEN, "Ben" } }) {
            members.add(new JSONObject().put("uri", other[0]).put("isAdmin", false));
            contacts.add(new JSONObject().put("uri", other[0]).put("displayName", other[1]));
        }
        groups.send(new RequestListAddRequest(contacts, "groupContact"));
        // The member list is tied to this group by setting the request's id to the lobby's group
        // URI; the contact list has no id.
        groups.send(new RequestListAddRequest(members, "groupMember").setId(lobby.getGroupUri()));
        // the menu key, and the menu's Leave group at its foot
        lobby.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Steps.pump();
        // The menu's bottom item shows the dialog that the next line reads as the latest dialog.
        Steps.touch(lobby.getMainFragment().getView().findViewById(R.id.slide_menu_bottom_item));
        GroupDeleteDialog dialog = (GroupDeleteDialog) ShadowDialog.getLatestDialog();
        // Three members means the user plus Ana and Ben; members stays null until the dialog has
        // loaded, hence the null check before counting.
        for (int i = 0; i < 250 && (dialog.members == null || dialog.members.getItems().size() < 3); i++) {
            Steps.pump();
        }
        assertEquals(3, dialog.members.getItems().size());
        return dialog;
    }

    @Test
    public void soleAdminLeavingChoosesANewAdmin() throws Exception {
        GroupDeleteDialog dialog = leaveDialogOfGroupWithOthers("Cyclists");
        String groupUri = dialog.group.uri;
        // With the checkbox left unticked, the leave button starts the new-admin screen from the
        // dialog's activity.
        Steps.press(dialog, dialog.getContext().getString(R.string.group_leave_button));
        Intent choose = Steps.started(dialog.activity, GroupSelectNewAdminActivity.class);
        assertNotNull("no new admin was asked for", choose);
        GroupSelectNewAdminActivity screen = Robolectric.buildActivity(GroupSelectNewAdminActivity.class, choose).setup().get();
        // Waits for both non-admin members in the adapter and for Ana's contact to exist, so the
        // tap by the name Ana finds her row.
        for (int i = 0; i < 250 && (screen.adapter.getCount() < 2 || groups.getContact(ANA).exists != TriState.YES); i++) {
            Steps.pump();
        }
        assertEquals("the two members who are not admins", 2, screen.adapter.getCount());
        Steps.tap((ListView) screen.findViewById(R.id.group_member_list), "Ana");
        Steps.touch(screen.headerActionBar.findViewById(R.id.header_action_bar_positive_button));
        GroupMember newAdmin = null;
        // Runs until Ana's member record says admin and queryGroups returns no group at all, as
        // the handover and the leave are separate effects.
        for (int i = 0; i < 250 && (newAdmin == null || !newAdmin.isAdmin || groups.queryGroups().size() > 0); i++) {
            Steps.pump();
            newAdmin = groups.getMember(groupUri, ANA);
        }
        assertTrue("Ana was not made admin", newAdmin.isAdmin);
        assertTrue(screen.isFinishing());
        // find is expected to give null once this group's URI is no longer among the listed
        // groups.
        assertNull("the group left is still listed", GroupInviteJobTest.find(groups.queryGroups(), groupUri));
    }

    @Test
    public void adminTickingDeleteDeletesTheGroupInsteadOfLeaving() throws Exception {
        GroupDeleteDialog dialog = leaveDialogOfGroupWithOthers("Skaters");
        String groupUri = dialog.group.uri;
        // The first CheckBox in the dialog's view tree is ticked; after that, the leave button
        // should delete instead of leave.
        Steps.touch(Steps.first(dialog.getWindow().getDecorView(), CheckBox.class, null));
        Steps.press(dialog, dialog.getContext().getString(R.string.group_leave_button));
        // Checked right after the press: deleting must not start the new-admin screen.
        assertNull("a new admin was asked for", Steps.started(dialog.activity, GroupSelectNewAdminActivity.class));
        for (int i = 0; i < 250 && GroupInviteJobTest.find(groups.queryGroups(), groupUri) != null; i++) {
            Steps.pump();
        }
        assertNull("the deleted group is still listed", GroupInviteJobTest.find(groups.queryGroups(), groupUri));
    }
}
