package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.app.Alaska;
import com.app.observable.ItemList;
import com.app.ui.dialogs.CheckboxDialog;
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

/** Group invitations and leaving in the running app (TestAlaska): accept, decline, then leave from the lobby. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    /** An invitation from another user as the core lists it; the screen for it, once known */
    ReceivedPendingGroupInviteActivity receive(String id, String groupName) throws Exception {
        JSONObject invitation = new JSONObject().put("invitationId", id).put("groupUri", "bbgpim://group/" + id)
                .put("groupName", groupName).put("inviterDisplayName", "Ana").put("inviterPin", "2a1b3c4d");
        // once the core is reached
        for (int i = 0; i < 250 && !groups.queryGroups().isReady(); i++) {
            Steps.pump();
        }
        groups.send(new RequestListAddRequest(Collections.singletonList(invitation), "groupInvitation"));
        for (int i = 0; i < 250 && groups.getInvitation(id).exists != TriState.YES; i++) {
            Steps.pump();
        }
        assertEquals(TriState.YES, groups.getInvitation(id).exists);
        Intent intent = new Intent().putExtra("invite_id", id);
        return Robolectric.buildActivity(ReceivedPendingGroupInviteActivity.class, intent).setup().get();
    }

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
        ReceivedPendingGroupInviteActivity screen = receive("inv1", "Choir");
        new GroupInviteActionListener(screen).onSelected(0);
        ItemList<Group> list = groups.queryGroups();
        for (int i = 0; i < 250 && find(list, "bbgpim://group/inv1") == null; i++) {
            Steps.pump();
        }
        assertTrue(screen.isFinishing());
        Group joined = find(list, "bbgpim://group/inv1");
        assertNotNull("accepting did not join the group", joined);
        assertEquals("Choir", joined.name);
        assertFalse(joined.isAdmin);
        // the core ends the invitation after it adds the group
        for (int i = 0; i < 250 && groups.getInvitation("inv1").exists != TriState.NO; i++) {
            Steps.pump();
        }
        assertEquals(TriState.NO, groups.getInvitation("inv1").exists);

        Intent inGroup = new Intent().putExtra("groupUri", joined.uri);
        GroupLobbyActivity lobby = Robolectric.buildActivity(GroupLobbyActivity.class, inGroup).setup().get();
        GroupLobbyActivity.showGroupDialog(lobby);
        GroupDeleteDialog leave = (GroupDeleteDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 250 && (leave.members == null || leave.members.getItems().size() < 2); i++) {
            Steps.pump();
        }
        assertEquals("the inviter and the user", 2, leave.members.getItems().size());
        new GroupDeleteDialogConfirmListener(leave).onClick(null);
        assertTrue(lobby.isFinishing());
        for (int i = 0; i < 250 && find(list, joined.uri) != null; i++) {
            Steps.pump();
        }
        assertNull("the group left is still listed", find(list, joined.uri));
    }

    @Test
    public void declinedInvitationEndsWithoutJoining() throws Exception {
        ReceivedPendingGroupInviteActivity screen = receive("inv2", "Chess club");
        new GroupInviteActionListener(screen).onSelected(1);
        CheckboxDialog dialog = (CheckboxDialog) ShadowDialog.getLatestDialog();
        new DeclineInviteDialogListener(screen, dialog).onClick(null);
        assertTrue(screen.isFinishing());
        for (int i = 0; i < 250 && groups.getInvitation("inv2").exists == TriState.YES; i++) {
            Steps.pump();
        }
        assertEquals(TriState.NO, groups.getInvitation("inv2").exists);
        for (int i = 0; i < 250 && !groups.queryGroups().isReady(); i++) {
            Steps.pump();
        }
        assertTrue(groups.queryGroups().isReady());
        assertNull(find(groups.queryGroups(), "bbgpim://group/inv2"));
    }
}
