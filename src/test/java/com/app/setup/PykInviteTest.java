package com.app.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import com.app.Alaska;
import com.app.R;
import com.app.iceberg.ContactEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Setup's invite step: an address-book contact who is not a user yet is invited by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class PykInviteTest {

    static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    @Test
    public void contactIsInvitedByMailWithALinkFromTheCore() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        Alaska.getPreferences().edit().putBoolean("has_shown_contact_upload", true)
                .putBoolean("icerberg_upload_allowed", false).commit();
        PykInviteFriendsActivity screen = Robolectric.buildActivity(PykInviteFriendsActivity.class).setup().get();
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.inviteFriendsList);
        int carol = -1;
        for (int i = 0; i < 250 && carol < 0; i++) {
            idle();
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                Object item = list.getAdapter().getItem(j);
                if (item instanceof ContactEntry && ((ContactEntry) item).displayName.equals("Carol")) {
                    carol = j;
                }
            }
        }
        assertTrue("Carol is not offered for an invitation", carol >= 0);

        // a tap offers the ways to invite her: she has an e-mail address, no phone number
        list.performItemClick(null, carol, list.getAdapter().getItemId(carol));
        ShadowAlertDialog menu = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, menu.getAdapter().getCount());
        menu.clickOnItem(0);

        // the core makes the invite, then the mail app is offered with it
        Intent chooser = null;
        for (int i = 0; i < 250 && chooser == null; i++) {
            idle();
            chooser = Shadows.shadowOf(Alaska.getInstance()).getNextStartedActivity();
        }
        assertNotNull("no mail was offered", chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("carol@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("invite="));
    }
}
