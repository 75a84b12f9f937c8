package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.app.Alaska;
import com.app.util.TriState;
import com.calvilio.request.ContactInvitation;
import com.calvilio.request.UserProfileManager;
import java.util.Locale;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Barcodes in the running app (TestAlaska): showing my own, and scanning another from the invites menu to invite its PIN. */
@RunWith(RobolectricTestRunner.class)
// the scan's test first: the app's start is reached once per run of the application's statics
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BarcodeInviteTest {

    final UserProfileManager model = Alaska.getUserProfileManager();

    void ready() throws InterruptedException {
        pump(); // the binding to this test's core host is handed over on the main looper
        for (int i = 0; i < 250 && (!model.isReady() || model.getGlobal("localUri").getJson().optString("value").isEmpty()); i++) {
            pump();
        }
    }

    @Test
    public void myBarcodeScreenShowsMyPinAndItsCode() throws Exception {
        ready();
        String localUri = model.getGlobal("localUri").getJson().optString("value");
        // the screen reads my user's PIN once, when it resumes
        for (int i = 0; i < 250 && model.getUser(localUri).getState() != TriState.YES; i++) {
            pump();
        }
        ShowBarCodeActivity screen = Robolectric.buildActivity(ShowBarCodeActivity.class,
                new Intent().putExtra("user_uri", localUri)).setup().get();
        String pin = model.getLocalPin().toUpperCase(Locale.US);
        for (int i = 0; i < 250 && (pin.isEmpty() || !pin.equals(screen.pinRightText.getText().toString())); i++) {
            pump();
            pin = model.getLocalPin().toUpperCase(Locale.US);
        }
        assertFalse(pin.isEmpty());
        assertEquals(pin, screen.pinRightText.getText().toString());
        for (int i = 0; i < 250 && screen.qrImage.getDrawable() == null; i++) {
            pump();
        }
        assertNotNull("no barcode drawn", screen.qrImage.getDrawable());
    }

    @Test
    public void aCodeScannedFromTheInvitesMenuSendsAnInvitationToItsPin() throws Exception {
        MainActivity main = ContactsInvitesTest.start();
        Steps.openSection(main, "Invites");
        ContactsInvitesTest.scan(main, "ABCD" + "2D0D0D0D" + "EFGH1234" + "xxxxxxxx");
        ContactInvitation sent = null;
        for (int i = 0; i < 250 && sent == null; i++) {
            pump();
            for (ContactInvitation invite : model.getDisplayName().get()) {
                sent = invite.userUri.equals("bbmpim://user/pin/2D0D0D0D") ? invite : sent;
            }
        }
        assertNotNull("no invitation went out to the scanned PIN", sent);
        assertFalse(sent.incoming);
    }
}
