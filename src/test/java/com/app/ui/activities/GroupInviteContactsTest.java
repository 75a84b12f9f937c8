package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.app.Alaska;
import com.app.observable.ItemList;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupInvitationSent;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.ui.channels.ContactsFragment;
import java.util.ArrayList;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Inviting picked contacts into one of my groups (SelectGroupActivity, the main screen's result) in TestAlaska. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteContactsTest {
    static final String URI = "bbmpim://user/id/ann";

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void thePickedGroupGetsAnInvitationForEachPickedContact() throws Exception {
        Group group = GroupsTest.createGroup(groups, "Climbers");
        assertNotNull(group);
        Alaska.getUserProfileManager().deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", URI).put("displayName", "Ann").put("pins", new JSONArray().put("2a0a0a0a"))), "user"));

        // as the contacts section's "invite to group" item starts the picker
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<String> picked = new ArrayList<String>(Collections.singletonList(URI));
        main.startActivityForResult(new android.content.Intent(main, SelectGroupActivity.class)
                .putStringArrayListExtra("com.calvilio.selecteduris", picked), ContactsFragment.REQUEST_SELECT_GROUP);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(main).getNextStartedActivityForResult();
        SelectGroupActivity picker = Robolectric.buildActivity(SelectGroupActivity.class, pick.intent).setup().get();
        for (int i = 0; i < 250 && picker.adapter.getCount() == 0; i++) {
            Steps.pump();
        }
        assertEquals(1, picker.adapter.getCount());
        new GroupItemClickListener(picker).onItemClick(null, new View(picker), 0, 0L);
        new GroupConfirmClickListener(picker).onClick(null);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        Shadows.shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());

        GroupInvitationSent sent = null;
        for (int i = 0; i < 250 && sent == null; i++) {
            Steps.pump();
            ItemList<GroupInvitationSent> list = groups.queryInvitationsSent();
            for (int j = 0; list.isReady() && j < list.size(); j++) {
                sent = list.get(j);
            }
        }
        assertNotNull("no group invitation went out", sent);
        assertEquals(group.uri, sent.groupUri);
        assertEquals("bbmpim://user/pin/2a0a0a0a", sent.invitee);
    }
}
