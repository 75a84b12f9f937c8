/*
 * Runs setup's people-you-know steps with the AddressBook provider and a registration posted to
 * the contact-matching server the app's settings name. addFriendsStep installs the provider,
 * registers Bob's address with PIN, and opens the app from the launcher, answering its dialog
 * positively; ContactConsentTest reuses it. The tests read the names in the found-friends list and
 * touch the controls. They then poll the pending contacts for one whose user URI carries that PIN.
 */
package com.app.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.Switch;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.ui.activities.Steps;
import com.calvilio.request.UserProfileManager;
import com.garrobex.core.IcebergClient;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Setup's "people you know": address-book friends found through the contact-matching stand-in, then invited. */
@RunWith(RobolectricTestRunner.class)
public class PeopleYouKnowTest {
    /**
     * The PIN registered for Bob; invited() looks for it inside pending contacts' user URIs.
     */
    static final String PIN = "2a3b4c5d";

    /** Bob's e-mail and PIN enter the contact-matching directory, as his own sign-up would. */
    static void registerBob() throws Exception {
        // The matching URL comes from the app's preferences; an empty string is returned when the
        // setting is absent.
        String match = Alaska.getPreferences().getString(IcebergClient.SERVER_URL_SETTING, "");
        // The registration URL is made by replacing /match in that URL with /register.
        HttpURLConnection conn = (HttpURLConnection) new URL(match.replace("/match", "/register")).openConnection();
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        // The JSON body is written by hand, with the PIN joined in as a string value.
        out.write(("{\"email\":\"bob@example.com\",\"pin\":\"" + PIN + "\"}").getBytes("UTF-8"));
        out.close();
        // Reading the response code completes the exchange; any status other than 200 fails the
        // test.
        assertEquals(200, conn.getResponseCode());
    }

    /** From the start, with the address book and Bob registered, the upload question answered OK. */
    static Activity addFriendsStep() throws Exception {
        // Registered under the contacts authority, so the app's queries to the contacts provider
        // reach AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        registerBob();
        // Returns the activity that opening from the launcher ends on, after the positive button
        // answers the dialog.
        return LaunchScreen.openFromLauncher(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void foundFriendIsListedAndInvitedThenSetupMovesToInvites() throws Exception {
        Activity screen = addFriendsStep();
        assertEquals(PykAddFriendsActivity.class, screen.getClass());
        List<String> shown = Steps.texts(screen.findViewById(R.id.find_friends_list));
        assertTrue("Bob is not among the found friends: " + shown, shown.contains("Bob"));
        // Carol is in the address book, but her address was never registered, so she must not be
        // listed.
        assertFalse("Carol was offered as a found friend", shown.contains("Carol"));

        // continue with "invite all" on: Bob gets an invitation, and setup goes on to inviting Carol
        Steps.touch(screen.findViewById(R.id.button_continue));
        assertTrue("no invitation reached the core", invited());
        // After the continue button, the next screen started must be the invite step.
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(PykInviteFriendsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withInviteAllTurnedOffATappedFriendIsInvited() throws Exception {
        Activity screen = addFriendsStep();
        Switch all = (Switch) screen.findViewById(R.id.invite_all_switch);
        // The switch starts checked; touching it turns invite-all off, and tapping Bob's row alone
        // must still send an invitation.
        assertTrue("the invite-all switch shows off while it is on", all.isChecked());
        Steps.touch(all);
        Steps.tap((AbsListView) screen.findViewById(R.id.find_friends_list), "Bob");
        assertTrue("no invitation reached the core", invited());
    }

    /** Whether an invitation to Bob reached the core within 5 s. */
    static boolean invited() throws InterruptedException {
        UserProfileManager model = Alaska.getUserProfileManager();
        boolean invited = false;
        // Up to 250 rounds, stopping as soon as a match is found.
        for (int i = 0; i < 250 && !invited; i++) {
            Steps.pump();
            // isReady is part of the inner loop condition, so size and get are only used once the
            // pending list has loaded; the URI match ignores case.
            for (int j = 0; model.getPendingContacts().isReady() && j < model.getPendingContacts().size(); j++) {
                invited |= model.getPendingContacts().get(j).userUri.equalsIgnoreCase("bbmpim://user/pin/" + PIN);
            }
        }
        return invited;
    }
}
