package com.calvilio.ui.channels;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.app.Alaska;
import com.app.ui.Section;
import com.app.ui.dialogs.BaseDialog;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contacts screen (ContactsFragment) over the app's model (TestAlaska) and the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {
    static final String URI = "bbmpim://user/id/ann";

    /** The contact in the screen's sections after up to 5 s of idling, or null. */
    static UserProfile shown(ContactsFragment fragment) throws Exception {
        for (int i = 0; i < 250; i++) {
            pump();
            for (Section<UserProfile, Long> section : fragment.getSectionsLoader().get()) {
                for (UserProfile contact : section.items) {
                    if (contact.uri.equals(URI)) {
                        return contact;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void heldContactIsListedAndTheDeleteListenerRemovesIt() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        // the binding to this test's core host is handed over on the main looper
        pump();
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        // the core holds a contact: its user record and its entry in the contact list
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", URI).put("displayName", "Ann")), "user"));
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", URI)), "contact"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsFragment fragment = new ContactsFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        UserProfile contact = shown(fragment);
        assertTrue("the contact is in no section of the screen", contact != null);
        assertEquals("Ann", contact.displayName);
        // no category holds it, so it sits in the default category's section (id 0)
        assertEquals(Long.valueOf(0L), fragment.getSectionsLoader().get().get(0).key);

        // as confirmDelete hands the selection to the dialog's button, block box unticked
        List<UserProfile> selected = new ArrayList<UserProfile>();
        selected.add(contact);
        new DeleteContactsListener(fragment, selected, new BaseDialog(activity)).onClick(null);
        for (int i = 0; i < 250 && !fragment.contactsListSource.getItems().isEmpty(); i++) {
            pump();
        }
        assertEquals("the list still shows an entry", 0, fragment.contactsListSource.getItems().size());
        assertEquals(0, fragment.getSectionsLoader().get().get(0).items.size());
    }
}
