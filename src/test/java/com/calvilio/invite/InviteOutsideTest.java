/*
 * Runs the Invites section in the started app and checks the intents its invite menu starts. Each
 * test waits for a ready model with a local PIN, opens the invite dialog, taps an entry, and polls
 * started activities for the outgoing intent. The e-mail test expects a chooser around a mailto
 * SENDTO whose text holds the upper-cased PIN in an invite link. The SMS test registers a SEND
 * text/plain activity and expects a SEND intent that carries the PIN.
 */
package com.calvilio.invite;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import com.app.R;
import com.app.Alaska;
import com.app.ui.activities.ContactsInvitesTest;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.calvilio.request.UserProfileManager;
import java.util.Locale;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Inviting people who are not users yet, by e-mail and SMS, in the running app (TestAlaska). */
@RunWith(RobolectricTestRunner.class)
// e-mail first: InviteManager keeps the context of the first app it meets and starts the mail chooser there
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InviteOutsideTest {

    /**
     * Initialised per test instance, after Robolectric has set up the application.
     */
    final UserProfileManager model = Alaska.getUserProfileManager();

    /** The next activity with this action that the app starts within 5 s, else null. */
    static Intent started(String action) throws InterruptedException {
        // Up to 250 pumps. Each pass drains the started intents and skips those with other
        // actions, so a skipped intent is not seen by later calls.
        for (int i = 0; i < 250; i++) {
            pump();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && !action.equals(next.getAction())) {
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    void ready() throws InterruptedException {
        pump(); // the binding to this test's core host is handed over on the main looper
        // Also waits for a non-empty local PIN, which both tests look for in the invite text.
        // After 250 pumps it returns without asserting.
        for (int i = 0; i < 250 && (!model.isReady() || model.getLocalPin().isEmpty()); i++) {
            pump();
        }
    }

    @Test
    public void anEmailInviteFromTheInvitesMenuOpensAMailChooserWithALinkNamingMyPin() throws Exception {
        MainActivity main = ContactsInvitesTest.start();
        ready();
        Steps.openSection(main, "Invites");
        Steps.touch(main.findViewById(R.id.inviteButton));
        // The invite button shows an alert dialog listing the ways to invite; the pump lets the
        // list fill before the tap.
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        pump();
        Steps.tap(menu, "Invite by email");
        Intent chooser = started(Intent.ACTION_CHOOSER);
        assertNotNull("no mail app was offered", chooser);
        // The chooser wraps the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // A bare mailto: names no recipient.
        assertEquals("mailto:", mail.getDataString());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The link holds the PIN upper-cased followed by ?invite=. Locale.US keeps the case
        // mapping independent of the device locale.
        assertTrue(text, text.contains("/" + model.getLocalPin().toUpperCase(Locale.US) + "?invite="));
    }

    @Test
    public void anSmsInviteFromTheInvitesMenuOpensTheSmsAppWithMyPin() throws Exception {
        // an SMS app on the device
        ComponentName sms = new ComponentName("org.example.sms", "org.example.sms.Compose");
        // SEND in the default category with text/plain lets the package manager resolve the app's
        // share intent to this component.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sms);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sms, filter);
        MainActivity main = Steps.openSection("Invites");
        ready();
        Steps.touch(main.findViewById(R.id.inviteButton));
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        pump();
        Steps.tap(menu, main.getString(R.string.invite_menu_invite_sms));
        Intent intent = null;
        // Reads from main's shadow rather than the application's, so only activities that main
        // started are counted.
        for (int i = 0; i < 250 && intent == null; i++) {
            pump();
            intent = Shadows.shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("no SMS app was opened", intent);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The PIN is matched as is here, with no case change.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains(model.getLocalPin()));
    }
}
