/*
 * Logs each change of the ping vibrate switch and stores its state under
 * "notification_ping_vibrate_enabled"; the log text is the same as the plain vibrate switch uses.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

  final class PingVibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
    	PingVibrateSwitchListener(SettingsActivity settingsActivity) {
		  this.activity = settingsActivity;
	  }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppLogger.logGestureEvent("vibrate enabled onCheckedChanged", SettingsActivity.class);
        this.activity.putBooleanPreference("notification_ping_vibrate_enabled", isChecked);
      }
  }
