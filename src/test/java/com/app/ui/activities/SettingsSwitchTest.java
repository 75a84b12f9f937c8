/*
 * Toggles switches on SettingsActivity with touches. One test checks that the app's shared
 * AppPreferences sees the change, and that a new AppPreferences over the default shared
 * preferences does too. The other checks that the notifications switch enables and disables the
 * controls that depend on it. toggle scrolls the switch into view, touches it and idles the main
 * looper before the checks.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.widget.Switch;
import com.app.Alaska;
import com.app.AppPreferences;
import com.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen's switches write the settings that AppPreferences reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSwitchTest {

    /**
     * Returns the switch after the touch has changed it. The rectangle covers the switch in its
     * own coordinates, and true asks for an immediate scroll. The idle lets handlers posted by the
     * touch run before any check.
     */
    static Switch toggle(SettingsActivity activity, int id) {
        Switch toggle = (Switch) activity.findViewById(id);
        // the user scrolls the settings down to the switch
        toggle.requestRectangleOnScreen(new Rect(0, 0, toggle.getWidth(), toggle.getHeight()), true);
        Steps.touch(toggle);
        ShadowLooper.idleMainLooper();
        return toggle;
    }

    @Test
    public void switchedSettingStaysChangedAfterRereading() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences preferences = Alaska.getPreferenceStore();
        // read once first, so the cached value has to follow the change
        assertFalse(preferences.isNotificationVibrateEnabled());
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Vibration starts off, as the read above shows, so one touch must leave it on.
        assertTrue(toggle(screen.get(), R.id.switch_vibrate_notifications).isChecked());
        assertTrue(preferences.isNotificationVibrateEnabled());
        // The screen is torn down so the later screen has to read the stored value again.
        screen.pause().stop().destroy();

        // A new AppPreferences over the default shared preferences skips any value cached by the
        // shared instance, so it shows what was written to storage.
        AppPreferences reread = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(app), app);
        assertTrue(reread.isNotificationVibrateEnabled());
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.switch_vibrate_notifications)).isChecked());
    }

    @Test
    public void notificationsOffDisablesTheirControls() {
        AppPreferences preferences = Alaska.getPreferenceStore();
        assertTrue(preferences.areNotificationsEnabled());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Notifications start on, as the line above asserts, so one touch turns them off.
        assertFalse(toggle(activity, R.id.switch_notifications).isChecked());
        assertFalse(preferences.areNotificationsEnabled());
        assertFalse(activity.findViewById(R.id.switch_vibrate_notifications).isEnabled());
        assertFalse(activity.findViewById(R.id.settings_basic_notifications_spinner).isEnabled());
        // back on: the controls follow again
        toggle(activity, R.id.switch_notifications);
        assertTrue(preferences.areNotificationsEnabled());
        assertTrue(activity.findViewById(R.id.switch_vibrate_notifications).isEnabled());
    }
}
