/*
 * Logs each change of the vibrate switch and stores its state under
 * "notification_vibrate_enabled", a separate key from the ping vibrate switch, which logs the same
 * text.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

  final class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
	
    	VibrateSwitchListener(SettingsActivity settingsActivity) {
		  this.activity = settingsActivity;
	  }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppLogger.logGestureEvent("vibrate enabled onCheckedChanged", SettingsActivity.class);
        this.activity.putBooleanPreference("notification_vibrate_enabled", isChecked);
      }
  }
