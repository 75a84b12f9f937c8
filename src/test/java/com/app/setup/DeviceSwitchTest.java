/*
 * Runs the device-switch part of setup against the running core. Once the own account has Verified
 * credentials, two list changes are fed to the model, and the setup state should then turn to
 * device switch. Pressing the right footer button of DeviceSwitchActivity should close that
 * screen, add the local PIN to the account's pins, and start the contact-list access prompt. Each
 * wait is a bounded pump loop followed by an assertion.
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Moving an account that lives on another device to this one (DeviceSwitchActivity) through the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSwitchTest {

    static void change(UserProfileManager model, String type, JSONObject element) {
        // Builds a list-change request for one element of the given type and passes it to the
        // model's deleteRequest.
        model.deleteRequest(RequestFactory.createRequestListChange(Collections.singletonList(element), type));
    }

    @Test
    public void accountOnAnotherDeviceIsMovedHereAndSetupGoesOn() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        // Waits until the model is ready and the bbidState global reports Verified credentials, so
        // that the changes below apply to a signed-in account.
        for (int i = 0; i < 250 && !(model.isReady()
                && model.getGlobal("bbidState").getJson().optString("credentials").equals("Verified")); i++) {
            pump();
        }
        // the core reports an account not set up here whose PIN is another device's
        String own = model.getGlobal("localUri").getJson().optString("value");
        // The own user's pins become a single fixed value, then setupState is set to NotRequested.
        change(model, "user", new JSONObject().put("uri", own).put("pins", new JSONArray().put("0BADC0DE")));
        change(model, "global", new JSONObject().put("name", "setupState").put("state", "NotRequested"));
        for (int i = 0; i < 250 && Alaska.getSetupStateResult().state != SetupState.STATE_DEVICE_SWITCH; i++) {
            pump();
        }
        assertEquals(SetupState.STATE_DEVICE_SWITCH, Alaska.getSetupStateResult().state);

        DeviceSwitchActivity screen = Robolectric.buildActivity(DeviceSwitchActivity.class).setup().get();
        pump();
        assertTrue(!screen.isFinishing());
        Steps.touch(screen.findViewById(R.id.setup_footer_button_right));
        // Pumps until the screen finishes after the button press.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            pump();
        }
        assertTrue("the device switch screen stayed after the switch", screen.isFinishing());
        // The switch counts as done once the local PIN appears among the own user's pins.
        for (int i = 0; i < 250 && !model.getUser(own).pins.contains(model.getLocalPin()); i++) {
            pump();
        }
        assertTrue(model.getUser(own).pins.contains(model.getLocalPin()));
        // The next screen started from the switch screen must be the contact-list access prompt.
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactListAccessPromptActivity.class.getName(), next.getComponent().getClassName());
    }
}
