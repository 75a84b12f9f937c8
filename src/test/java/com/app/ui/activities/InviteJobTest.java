/*
 * Tests adding contacts by PIN in InviteActivity. byPin opens the screen from the Invites
 * section's invite menu and waits for its categories to load. add writes records into the core
 * through the user profile manager once the manager is ready, and sentTo polls the manager's
 * invitation list for an outgoing invitation to a given user URI. The first test builds several
 * PIN tags, removes two of them and sends; the second seeds a user whose invitations are blocked
 * and checks that confirming the unblock question both sends the invitation and clears the block.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ContactInvitation;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Adding a contact by PIN (InviteActivity) in the running app (TestAlaska) with the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {
    /**
     * The PIN is typed in lower case and expected back in upper case, both in the sent
     * invitation's URI and in the tag labels.
     */
    static final String PIN = "2A0B0C0D";

    /**
     * Read from the application class when the test instance is constructed, and used by every
     * helper for both writes and queries.
     */
    final UserProfileManager model = Alaska.getUserProfileManager();

    void add(String type, JSONObject element) throws Exception {
        pump(); // the binding to this test's core host is handed over on the main looper
        // Waits up to 250 pumps for the manager to report ready, so the request below is issued
        // only after that or after the limit.
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        // Wraps the single element in a list-add request of the given record type and hands it to
        // deleteRequest, which is the call these tests use to write records into the core.
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(element), type));
    }

    /** Invite by PIN from the invites section's menu: the screen it opens, its categories loaded. */
    static InviteActivity byPin() throws Exception {
        MainActivity main = Steps.openSection("Invites");
        Steps.touch(main.findViewById(R.id.inviteButton));
        // The PIN entry is picked by its label in the invite menu dialog, not by its position in
        // the list.
        Steps.tap(ShadowAlertDialog.getLatestAlertDialog().getListView(), main.getString(R.string.invite_menu_invite_pin));
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class, Steps.started(main, InviteActivity.class)).setup().get();
        // Waits until the category adapter has items, so callers can read the default selection as
        // soon as byPin returns.
        for (int i = 0; i < 250 && screen.categoryAdapter.isEmpty(); i++) {
            pump();
        }
        return screen;
    }

    /** The sent invitation to the user, once listed within 5 s, else null. */
    ContactInvitation sentTo(String userUri) throws InterruptedException {
        // Rescans the whole list on each round because its contents change as the core answers.
        // Only outgoing invitations match, so an incoming one from the same user is skipped.
        for (int i = 0; i < 250; i++) {
            for (ContactInvitation invite : model.getDisplayName().get()) {
                if (invite.userUri.equals(userUri) && !invite.incoming) {
                    return invite;
                }
            }
            pump();
        }
        return null;
    }

    @Test
    public void sendButtonInvitesThePinIntoTheChosenCategory() throws Exception {
        InviteActivity screen = byPin();
        // The preselected category must be Friends; the sent invitation's categoryId is later
        // expected to be 0.
        assertEquals("Friends", screen.categoryAdapter.getItem(screen.categoryAdapter.getSelectedIndex()));
        screen.messageInput.setText("Hi, add me");
        screen.pinInput.setText(PIN.toLowerCase());
        pump();
        // Touching the suggestion turns the typed PIN into a tag in the tag grid.
        Steps.touch(screen.pinSuggestionView);
        screen.pinInput.setText("xyz");
        // An entry that is not a PIN, confirmed with Done, still becomes a tag, which is labelled
        // XYZ when it is removed below.
        screen.pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        screen.pinInput.setText("2c0d0e0f");
        pump();
        Steps.touch(screen.pinSuggestionView);
        // the third tag and the second are removed by touching the tag, then its X
        removeTag(screen, "Invite PIN 2C0D0E0F");
        removeTag(screen, "XYZ");
        // Only the first PIN's tag remains, so it alone should be invited.
        assertEquals(1, screen.tagGrid.getChildCount());
        Steps.touch(screen.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button));
        ContactInvitation invite = sentTo("bbmpim://user/pin/" + PIN);
        assertNotNull("no sent invitation is listed", invite);
        assertEquals("Hi, add me", invite.greeting);
        assertEquals(0L, invite.categoryId);
        // The screen finishes as soon as the send is made, before the invitation is listed.
        assertTrue(screen.isFinishing());
        // The extra pumps give any invitation for a removed tag time to appear before its absence
        // is checked.
        pump(5);
        for (ContactInvitation other : model.getDisplayName().get()) {
            assertFalse("the removed tag was invited", other.userUri.endsWith("2C0D0E0F"));
        }
    }

    static void removeTag(InviteActivity screen, String label) {
        // The tag's text view is found by its label; the delete control is a sibling under the
        // same parent.
        TextView tag = Steps.withText(screen.tagGrid, label);
        assertNotNull("no tag " + label, tag);
        Steps.touch(tag);
        Steps.touch(((View) tag.getParent()).findViewById(R.id.list_invite_target_delete));
    }

    @Test
    public void aPinWhoseInvitationsAreBlockedIsUnblockedOnConfirmThenInvited() throws Exception {
        // another PIN: the first test's lookup of PIN stays in the app's cache
        String pin = "2B0B0B0B";
        // Seeds a user, a mapping from the lower-case PIN to that user, and a block on that user's
        // contact invitations, in that order.
        String uri = "bbmpim://user/id/bob";
        add("user", new JSONObject().put("uri", uri).put("displayName", "Bob"));
        add("pinToUser", new JSONObject().put("pin", pin.toLowerCase()).put("userUri", uri).put("alias", "Bob"));
        add("userBlockedItem", new JSONObject().put("userUri", uri).put("type", "ContactInvitation").put("typeUri", ""));
        // Waits until the block is visible through the manager so that the screen finds it when
        // sending.
        for (int i = 0; i < 250 && model.queryBlockedInvitations().get().isEmpty(); i++) {
            pump();
        }
        InviteActivity screen = byPin();
        screen.pinInput.setText(pin.toLowerCase());
        pump();
        Steps.touch(screen.pinSuggestionView);
        Steps.touch(screen.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button));
        // the invite menu's dialog is closed: the one showing asks
        for (int i = 0; i < 250 && !ShadowAlertDialog.getLatestAlertDialog().isShowing(); i++) {
            pump();
        }
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("nothing asked to unblock the blocked PIN", ask.isShowing());
        // The screen stays open while the unblock question is showing.
        assertFalse(screen.isFinishing());
        Steps.touch(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The invitation is looked up by the user's id URI, since the PIN resolves to that seeded
        // user.
        assertNotNull("no invitation went out after the unblock", sentTo(uri));
        // The block may clear after the invitation is listed, so it is polled separately.
        for (int i = 0; i < 250 && !model.queryBlockedInvitations().get().isEmpty(); i++) {
            pump();
        }
        assertTrue("the invitations are still blocked", model.queryBlockedInvitations().get().isEmpty());
    }
}
