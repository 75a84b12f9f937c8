package com.app.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.app.Alaska;
import com.app.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Setup's address-book question: allowing the upload turns contact matching on and setup goes on. */
@RunWith(RobolectricTestRunner.class)
public class ContactConsentTest {

    @Test
    public void allowingTheUploadTurnsMatchingOnAndEndsTheQuestion() throws Exception {
        for (int i = 0; i < 250 && Alaska.getSetupStateResult().state != SetupState.STATE_CONTACT_LIST_ACCESS_PROMPT; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(SetupState.STATE_CONTACT_LIST_ACCESS_PROMPT, Alaska.getSetupStateResult().state);
        ContactListAccessPromptActivity screen =
                Robolectric.buildActivity(ContactListAccessPromptActivity.class).setup().get();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());

        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AppPreferences prefs = Alaska.getPreferenceStore();
        assertTrue(prefs.isIcebergUploadAllowed());
        assertTrue(prefs.hasShownContactUpload());
        assertTrue("the question stayed", screen.isFinishing());
    }
}
