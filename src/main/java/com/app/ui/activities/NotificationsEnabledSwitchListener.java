package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

  final class NotificationsEnabledSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
	
    	NotificationsEnabledSwitchListener(SettingsActivity settingsActivity) {
		  this.activity = settingsActivity;
	  }

    /**
     * Saves "notifications_enabled" first, then passes the same value to access$1700.
     */
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppLogger.logGestureEvent("notifications enabled onCheckedChanged", SettingsActivity.class);
        SettingsActivity.access$1500(this.activity, "notifications_enabled", isChecked);
        SettingsActivity.access$1700(this.activity, isChecked);
      }
  }
