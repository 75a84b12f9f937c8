/*
 * Turns a spinner position into a sound uri and saves it under "notification_sound_uri".
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.OnPositionSelectedListener;

import java.util.ArrayList;

/**
 * Stores the uri of the chosen notification sound; the spinner lists soundOptions in order.
 */
final class SoundSelectedListener implements OnPositionSelectedListener {
    final SettingsActivity activity;

    SoundSelectedListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onPositionSelected(int position) {
        AppLogger.logGestureEvent("notification sound onItemSelected", SettingsActivity.class);
        // Copies soundOptions' values in iteration order and takes the one at position, so
        // position 2 gives the third value. A position past the end throws
        // IndexOutOfBoundsException.
        String uri = new ArrayList<String>(this.activity.soundOptions.values()).get(position);
        this.activity.putStringPreference("notification_sound_uri", uri);
    }
}
