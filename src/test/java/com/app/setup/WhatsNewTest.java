/*
 * Checks that an install marked as upgraded, with whats_new_version 0 and the address-book
 * question already answered, leads setup to STATE_WHATS_NEW. It also checks that the continue
 * button on WhatsNewActivity finishes that screen with result 202 and moves the state to
 * STATE_MAIN_UI.
 */
package com.app.setup;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.Steps;
import com.calvilio.request.UserProfileManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The "what's new" screen shown once after an upgrade, before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest {

    @Test
    public void upgradedInstallSeesWhatsNewOnceThenSetupEnds() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        // The preferences are written only after the model is ready with verified credentials, the
        // same wait SetupStateTest uses.
        for (int i = 0; i < 250 && !(model.isReady()
                && model.getGlobal("bbidState").getJson().optString("credentials").equals("Verified")); i++) {
            pump();
        }
        // an install from an older version: set up, address-book question answered, what's new not seen
        Alaska.getPreferences().edit().putBoolean("new_install", false).putInt("whats_new_version", 0)
                .putBoolean("has_shown_contact_upload", true).putBoolean("icerberg_upload_allowed", false).commit();
        // The state is recomputed after the preference writes; this loop gives it up to 250 pump
        // rounds.
        for (int i = 0; i < 250 && Alaska.getSetupStateResult().state != SetupState.STATE_WHATS_NEW; i++) {
            pump();
        }
        assertEquals(SetupState.STATE_WHATS_NEW, Alaska.getSetupStateResult().state);

        WhatsNewActivity screen = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
        // The asserts follow the tap with no pumping, so the finish and the state change must both
        // happen within the click.
        Steps.touch(screen.findViewById(R.id.first_launch_after_upgrade_continue_button));
        assertTrue(screen.isFinishing());
        assertEquals(202, Shadows.shadowOf(screen).getResultCode());
        assertEquals(SetupState.STATE_MAIN_UI, Alaska.getSetupStateResult().state);
    }
}
