/*
 * Saves the contacts layout choice as a boolean preference.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.OnPositionSelectedListener;

/**
 * Stores the contacts layout: position 0 is the grid, any other the list.
 */
final class ContactsLayoutSelectedListener implements OnPositionSelectedListener {
    final SettingsActivity activity;

    ContactsLayoutSelectedListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onPositionSelected(int position) {
        AppLogger.logGestureEvent("contacts layout onItemSelected", SettingsActivity.class);
        // Position 0 stores true (grid); any other position, e.g. 1, stores false (list).
        this.activity.putBooleanPreference("contacts_layout_grid", position == 0);
    }
}
