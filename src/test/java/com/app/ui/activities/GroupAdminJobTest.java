package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import com.app.Alaska;
import com.app.util.TriState;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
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

/** A group's sole admin in the running app (TestAlaska): leaving hands the group on; deleting ends it. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    static final String ANA = "bbmpim://user/pin/2a1b3c4d";
    static final String BEN = "bbmpim://user/pin/5e6f7a8b";

    /** A new group of the user's that two others have joined; the lobby's leave dialog for it, members known */
    GroupDeleteDialog leaveDialogOfGroupWithOthers(String name) throws Exception {
        Group group = GroupsTest.createGroup(groups, name);
        assertNotNull(group);
        List<JSONObject> members = new ArrayList<JSONObject>();
        List<JSONObject> contacts = new ArrayList<JSONObject>();
        for (String[] other : new String[][] { { ANA, "Ana" }, { BEN, "Ben" } }) {
            members.add(new JSONObject().put("uri", other[0]).put("isAdmin", false));
            contacts.add(new JSONObject().put("uri", other[0]).put("displayName", other[1]));
        }
        groups.send(new RequestListAddRequest(contacts, "groupContact"));
        groups.send(new RequestListAddRequest(members, "groupMember").setId(group.uri));
        GroupLobbyActivity lobby = Robolectric.buildActivity(GroupLobbyActivity.class,
                new Intent().putExtra("groupUri", group.uri)).setup().get();
        GroupLobbyActivity.showGroupDialog(lobby);
        GroupDeleteDialog dialog = (GroupDeleteDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 250 && (dialog.members == null || dialog.members.getItems().size() < 3); i++) {
            GroupsTest.pump();
        }
        assertEquals(3, dialog.members.getItems().size());
        return dialog;
    }

    /** The start of the given screen among those the activity started; the app's own start prompts may come first */
    static Intent started(Activity activity, Class<?> screen) {
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    static CheckBox checkBoxIn(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox found = checkBoxIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void soleAdminLeavingChoosesANewAdmin() throws Exception {
        GroupDeleteDialog dialog = leaveDialogOfGroupWithOthers("Cyclists");
        String groupUri = dialog.group.uri;
        new GroupDeleteDialogConfirmListener(dialog).onClick(null);
        Intent choose = started(dialog.activity, GroupSelectNewAdminActivity.class);
        assertNotNull("no new admin was asked for", choose);
        GroupSelectNewAdminActivity screen = Robolectric.buildActivity(GroupSelectNewAdminActivity.class, choose).setup().get();
        for (int i = 0; i < 250 && (screen.adapter.getCount() < 2 || groups.getContact(ANA).exists != TriState.YES); i++) {
            GroupsTest.pump();
        }
        assertEquals("the two members who are not admins", 2, screen.adapter.getCount());
        int ana = ANA.equals(screen.adapter.getItem(0).contactUri) ? 0 : 1;
        new GroupSelectNewAdminItemClickListener(screen).onItemClick(null, new View(screen), ana, ana);
        new GroupSelectNewAdminPositiveClickListener(screen).onClick(null);
        GroupMember newAdmin = null;
        for (int i = 0; i < 250 && (newAdmin == null || !newAdmin.isAdmin || groups.queryGroups().size() > 0); i++) {
            GroupsTest.pump();
            newAdmin = groups.getMember(groupUri, ANA);
        }
        assertTrue("Ana was not made admin", newAdmin.isAdmin);
        assertTrue(screen.isFinishing());
        assertNull("the group left is still listed", GroupInviteJobTest.find(groups.queryGroups(), groupUri));
    }

    @Test
    public void adminTickingDeleteDeletesTheGroupInsteadOfLeaving() throws Exception {
        GroupDeleteDialog dialog = leaveDialogOfGroupWithOthers("Skaters");
        String groupUri = dialog.group.uri;
        checkBoxIn(dialog.getWindow().getDecorView()).setChecked(true);
        new GroupDeleteDialogConfirmListener(dialog).onClick(null);
        assertNull("a new admin was asked for", started(dialog.activity, GroupSelectNewAdminActivity.class));
        for (int i = 0; i < 250 && GroupInviteJobTest.find(groups.queryGroups(), groupUri) != null; i++) {
            GroupsTest.pump();
        }
        assertNull("the deleted group is still listed", GroupInviteJobTest.find(groups.queryGroups(), groupUri));
    }
}
