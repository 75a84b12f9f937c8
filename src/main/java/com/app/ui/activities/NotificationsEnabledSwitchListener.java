/*
 * Ties the master notifications switch to a stored preference and to the enabled state of the
 * activity's other notification controls. This runs on every change, with no comparison against
 * the previous value.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

  final class NotificationsEnabledSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
	
    	NotificationsEnabledSwitchListener(SettingsActivity settingsActivity) {
		  this.activity = settingsActivity;
	  }

    /**
     * Saves "notifications_enabled" first, then enables or disables the dependent controls to match.
     */
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppLogger.logGestureEvent("notifications enabled onCheckedChanged", SettingsActivity.class);
        this.activity.putBooleanPreference("notifications_enabled", isChecked);
        this.activity.setNotificationControlsEnabled(isChecked);
      }
  }
