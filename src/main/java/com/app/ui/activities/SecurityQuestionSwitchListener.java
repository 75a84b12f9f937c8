/*
 * Settings switch handler. Every checked change logs the gesture and writes the new state at once
 * as the "security_question_invite" boolean preference.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

/**
 * Stores the switch state under "security_question_invite".
 */
final class SecurityQuestionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SecurityQuestionSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppLogger.logGestureEvent("security question onCheckedChanged", SettingsActivity.class);
        // Stored on each toggle, so the preference always matches the last switch position.
        this.activity.putBooleanPreference("security_question_invite", isChecked);
    }
}
