/*
 * Drives the app's setup state through the core's setupState global and checks the screen each
 * state brings up. coreSetupState waits for a ready model with verified credentials, sends the new
 * setupState, then pumps until the model reads that state back, so the assertions after it see the
 * updated value. The test walks through four states in order: Disabled gives the error screen,
 * Success after a retry moves on, Ongoing gives the loading screen, and Success again finishes
 * that screen with result 202.
 */
package com.app.setup;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.Steps;
import com.calvilio.request.RequestFactory;
import com.calvilio.request.UserProfileManager;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The setup state machine (SetupManager) with its loading and error screens over the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SetupStateTest {

    /**
     * The app's shared profile model, read by every helper here; it is fetched when the test
     * instance is created.
     */
    final UserProfileManager model = Alaska.getUserProfileManager();

    /** Sets the core's setupState global as the core reports it, then waits (<= 5 s) for the app to see it. */
    void coreSetupState(JSONObject setupState) throws Exception {
        // Up to 250 rounds: the change is sent only once the model is ready and the credentials
        // are verified, and if time runs out the code goes on and the later asserts report it.
        for (int i = 0; i < 250 && !(model.isReady()
                && model.getGlobal("bbidState").getJson().optString("credentials").equals("Verified")); i++) {
            pump();
        }
        // org.json's put adds the name to the caller's own object and returns it, so the
        // one-element list change carries that same object under the "global" type.
        model.deleteRequest(RequestFactory.createRequestListChange(
                Collections.singletonList(setupState.put("name", "setupState")), "global"));
        // A missing state reads as "" through optString, so the loop keeps pumping until the
        // model's setupState holds exactly the requested state.
        for (int i = 0; i < 250 && !model.getGlobal("setupState").getJson().optString("state")
                .equals(setupState.optString("state")); i++) {
            pump();
        }
    }

    @Test
    public void errorScreenRetriesAndLoadingScreenEndsSetupOnSuccess() throws Exception {
        coreSetupState(new JSONObject().put("state", "Disabled"));
        assertEquals(SetupState.STATE_ERROR, Alaska.getSetupStateResult().state);
        // The error screen is built only after the state is set; the pump after it lets posted
        // work fill its text views before they are read.
        SetupErrorActivity screen = Robolectric.buildActivity(SetupErrorActivity.class).setup().get();
        pump();
        assertEquals(screen.getString(R.string.unable_to_connect), screen.errorView.getText().toString());
        assertEquals(screen.getString(R.string.you_need_a_data_plan_to_use_bbm),
                screen.errorDescriptionView.getText().toString());

        coreSetupState(new JSONObject().put("state", "Success"));
        // Success was sent before the tap, so the retry should find no error and the screen should
        // finish.
        Steps.touch(screen.findViewById(R.id.button_retry));
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            pump();
        }
        assertTrue("the error screen stayed after the error was gone", screen.isFinishing());
        // The intent the error screen started on leaving, compared by component class name.
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        // a new account is asked next whether its address book may be matched
        assertEquals(ContactListAccessPromptActivity.class.getName(), next.getComponent().getClassName());

        // the address-book question answered (no), setup waits only for the core
        Alaska.getPreferences().edit().putBoolean("has_shown_contact_upload", true)
                .putBoolean("icerberg_upload_allowed", false).putBoolean("new_install", true).commit();
        // The address-book flags above are set first, so Ongoing is the only thing left for setup
        // to wait on.
        coreSetupState(new JSONObject().put("state", "Ongoing").put("progressMessage", "Transferring"));
        assertEquals(SetupState.STATE_LOADING, Alaska.getSetupStateResult().state);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // A fixed 50 rounds with no exit condition, since the screen must still be open
        // afterwards.
        for (int i = 0; i < 50; i++) {
            pump();
        }
        assertEquals(loading.getString(R.string.setup_device_switch), loading.titleView.getText().toString());
        assertTrue(!loading.isFinishing());

        coreSetupState(new JSONObject().put("state", "Success"));
        for (int i = 0; i < 50 && !loading.isFinishing(); i++) {
            // the screen looks again each time its feature card turns
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            pump();
        }
        assertTrue("the loading screen stayed after setup succeeded", loading.isFinishing());
        // The same result code 202 that WhatsNewTest checks when its screen finishes.
        assertEquals(202, Shadows.shadowOf(loading).getResultCode());
    }
}
