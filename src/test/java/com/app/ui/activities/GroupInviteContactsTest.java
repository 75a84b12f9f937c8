/*
 * Checks that picking a contact in the main screen's contacts section, and then a group in the
 * picker, sends a group invitation addressed to that contact. The test seeds a user and a contact
 * through Channels.hold, creates the group through the shared client, and then walks the contact's
 * long-press menu and the group picker. Robolectric does not deliver activity results, so the
 * picker's result is handed back to the main screen by hand. The client's sent-invitations list is
 * then polled for the outcome.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupInvitationSent;
import com.calvilio.group.GroupRequests;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Inviting a contact into one of my groups from the contacts section's menu (SelectGroupActivity, the main screen's result) in TestAlaska. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteContactsTest {
    /**
     * The user uri shared by the seeded user and contact records; it links the contact row to its
     * display name and pin.
     */
    static final String URI = "bbmpim://user/id/ann";

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void thePickedGroupGetsAnInvitationForEachPickedContact() throws Exception {
        Channels.hold("user", null, new JSONObject().put("uri", URI).put("displayName", "Ann")
                .put("pins", new JSONArray().put("2a0a0a0a")));
        Channels.hold("contact", null, new JSONObject().put("uri", URI));
        MainActivity main = Steps.openSection("Contacts");
        // The group is created after the section opens, and the picker later finds it by name.
        groups.send(GroupRequests.createGroup(true, "Climbers"));

        View ann = Steps.row((AbsListView) main.findViewById(R.id.contacts_grid), "Ann");
        assertNotNull("the contact is not shown", ann);
        Steps.longPress(ann);
        Steps.pump();
        Steps.tap((AbsListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list),
                main.getString(R.string.main_invite_to_group));
        Intent pick = Steps.started(main, SelectGroupActivity.class);
        assertNotNull("the group picker did not open", pick);
        SelectGroupActivity picker = Robolectric.buildActivity(SelectGroupActivity.class, pick).setup().get();
        Steps.tap((AbsListView) picker.findViewById(R.id.select_group_list), "Climbers");
        Steps.press(picker.headerActionBar, picker.getString(R.string.group_done));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        // Passes the picker's result code and intent to the main screen as the answer to the pick
        // request, the step that sends the invitation.
        Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());

        GroupInvitationSent sent = null;
        for (int i = 0; i < 250 && sent == null; i++) {
            Steps.pump();
            ItemList<GroupInvitationSent> list = groups.queryInvitationsSent();
            // Takes the last item of a ready list; the outer loop ends as soon as any invitation
            // is seen.
            for (int j = 0; list.isReady() && j < list.size(); j++) {
                sent = list.get(j);
            }
        }
        assertNotNull("no group invitation went out", sent);
        assertEquals("Climbers", groups.getGroup(sent.groupUri).name);
        // The invitee is addressed by the seeded user's pin, not by the user uri that the contact
        // was seeded with.
        assertEquals("bbmpim://user/pin/2a0a0a0a", sent.invitee);
    }
}
