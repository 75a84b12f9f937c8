/*
 * Saves the position picked in the LED colour picker as the int preference notification_led_colour
 * through SettingsActivity, after logging the gesture.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.OnPositionSelectedListener;

/**
 * Stores the chosen LED colour as its position in pref_led_notifications_colours.
 */
final class LedSelectedListener implements OnPositionSelectedListener {
    final SettingsActivity activity;

    LedSelectedListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onPositionSelected(int position) {
        AppLogger.logGestureEvent("led colour onItemSelected", SettingsActivity.class);
        this.activity.putIntPreference("notification_led_colour", position);
    }
}
