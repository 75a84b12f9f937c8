package com.app.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.iceberg.ContactEntry;
import com.app.observable.LoadException;
import com.calvilio.contacts.SuggestedContactsLoader;
import com.calvilio.request.UserProfileManager;
import com.garrobex.core.IcebergClient;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Setup's "people you know": address-book friends found through the contact-matching stand-in, then invited. */
@RunWith(RobolectricTestRunner.class)
public class PeopleYouKnowTest {
    static final String PIN = "2a3b4c5d";

    static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    /** Bob's e-mail and PIN enter the contact-matching directory, as his own sign-up would. */
    static void registerBob() throws Exception {
        String match = Alaska.getPreferences().getString(IcebergClient.SERVER_URL_SETTING, "");
        HttpURLConnection conn = (HttpURLConnection) new URL(match.replace("/match", "/register")).openConnection();
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(("{\"email\":\"bob@example.com\",\"pin\":\"" + PIN + "\"}").getBytes("UTF-8"));
        out.close();
        assertEquals(200, conn.getResponseCode());
    }

    /** The active setup screen; null while the address book or its matches are still loading. */
    static SetupState state() {
        try {
            return Alaska.getSetupStateResult().state;
        } catch (LoadException loading) {
            return null;
        }
    }

    static boolean matched(SuggestedContactsLoader found) {
        try {
            for (ContactEntry entry : found.get()) {
                if (entry.displayName.equals("Bob") && entry.enhancementPins.contains(PIN)) {
                    return true;
                }
            }
        } catch (LoadException loading) {
            // the address book or the cache is still loading
        }
        return false;
    }

    @Test
    public void foundFriendIsListedAndInvitedThenSetupMovesToInvites() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        registerBob();
        // upload allowed: the address book is matched while the question is still on screen
        Alaska.getPreferences().edit().putBoolean("has_shown_contact_upload", false)
                .putBoolean("icerberg_upload_allowed", true).commit();
        SuggestedContactsLoader found = Alaska.getInstance().getConversationPane();
        UserProfileManager model = Alaska.getUserProfileManager();
        // ... and the contact list has loaded, as it has once the app runs
        for (int i = 0; i < 500 && (!matched(found) || model.hasPendingContact()); i++) {
            idle();
        }
        assertTrue("Bob was never matched", matched(found));
        Alaska.getPreferences().edit().putBoolean("has_shown_contact_upload", true).commit();
        for (int i = 0; i < 500 && state() != SetupState.STATE_PYK_ADD_FRIENDS; i++) {
            idle();
        }
        assertEquals(SetupState.STATE_PYK_ADD_FRIENDS, state());

        PykAddFriendsActivity screen = Robolectric.buildActivity(PykAddFriendsActivity.class).setup().get();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 250 && !shown.contains("Bob"); i++) {
            idle();
            shown.clear();
            texts(screen.findViewById(R.id.find_friends_list), shown);
        }
        assertTrue("Bob is not among the found friends: " + shown, shown.contains("Bob"));
        assertFalse("Carol was offered as a found friend", shown.contains("Carol"));

        // continue with "invite all" on: Bob gets an invitation, and setup goes on to inviting Carol
        screen.findViewById(R.id.button_continue).performClick();
        boolean invited = false;
        for (int i = 0; i < 250 && !invited; i++) {
            idle();
            for (int j = 0; model.getPendingContacts().isReady() && j < model.getPendingContacts().size(); j++) {
                invited |= model.getPendingContacts().get(j).userUri.equalsIgnoreCase("bbmpim://user/pin/" + PIN);
            }
        }
        assertTrue("no invitation reached the core", invited);
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(PykInviteFriendsActivity.class.getName(), next.getComponent().getClassName());
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
