package com.calvilio.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.app.Alaska;
import com.app.ui.activities.BlockedContactsActivity;
import com.app.ui.activities.InvitesInboxTest;
import com.app.ui.dialogs.BaseDialog;
import com.calvilio.request.ContactTypeRef;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Blocking a contact from the contacts screen and unblocking it on BlockedContactsActivity (TestAlaska). */
@RunWith(RobolectricTestRunner.class)
public class BlockedContactsTest {

    @Test
    public void aContactDeletedWithTheBlockBoxTickedIsListedAsBlockedAndCanBeUnblocked() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        ContactsJobTest.idle();
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            ContactsJobTest.idle();
        }
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", ContactsJobTest.URI).put("displayName", "Ann")), "user"));
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", ContactsJobTest.URI)), "contact"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsFragment contacts = new ContactsFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        UserProfile ann = ContactsJobTest.shown(contacts);
        assertNotNull(ann);
        // the delete dialog with its block box ticked, as confirmDelete builds it
        BaseDialog dialog = new BaseDialog(host);
        dialog.setCheckboxLabel("block");
        dialog.show();
        InvitesInboxTest.checkBox(dialog.getWindow().getDecorView()).setChecked(true);
        new DeleteContactsListener(contacts, Collections.singletonList(ann), dialog).onClick(null);

        BlockedContactsActivity screen = Robolectric.buildActivity(BlockedContactsActivity.class).setup().get();
        BlockedContactsFragment blocked = (BlockedContactsFragment) screen.getFragmentManager()
                .findFragmentById(com.app.R.id.blocked_contacts_fragment_container);
        assertTrue(blocked instanceof BlockedInvitesFragment);
        for (int i = 0; i < 250 && blocked.listView.getAdapter().getCount() < 2; i++) {
            ContactsJobTest.idle();
        }
        assertEquals("the blocked contact is not listed", 2, blocked.listView.getAdapter().getCount());
        assertEquals(ContactsJobTest.URI, ((ContactTypeRef) blocked.listView.getItemAtPosition(0)).userUri);

        // select the row and press the slide menu's remove item
        blocked.actionHelper.start();
        blocked.listView.setItemChecked(0, true);
        new ContactBottomClickListener(blocked).onClick(null);
        for (int i = 0; i < 250 && !model.createRecentUpdates().get().isEmpty(); i++) {
            ContactsJobTest.idle();
        }
        assertTrue("the contact is still blocked", model.createRecentUpdates().get().isEmpty());
    }
}
