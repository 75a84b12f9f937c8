package com.app.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.app.Alaska;
import com.app.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setup's address-book question: allowing the upload turns contact matching on and setup goes on to the friends found. */
@RunWith(RobolectricTestRunner.class)
public class ContactConsentTest {

    @Test
    public void allowingTheUploadTurnsMatchingOnAndSetupGoesOn() throws Exception {
        Activity reached = PeopleYouKnowTest.addFriendsStep();

        AppPreferences prefs = Alaska.getPreferenceStore();
        assertTrue(prefs.isIcebergUploadAllowed());
        assertTrue(prefs.hasShownContactUpload());
        assertEquals(PykAddFriendsActivity.class, reached.getClass());
    }
}
