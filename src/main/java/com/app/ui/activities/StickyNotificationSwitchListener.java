/*
 * On each sticky notification switch change, logs the gesture, stores the state under
 * "sticky_notification", and then has the activity update its sticky warning to match the new
 * value.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

  final class StickyNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

  	final SettingsActivity activity;
  	
  	StickyNotificationSwitchListener(SettingsActivity settingsActivity) {
		  this.activity = settingsActivity;
	  }
 
    @Override public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
          AppLogger.logGestureEvent("sticky notification onCheckedChanged", SettingsActivity.class);
          this.activity.putBooleanPreference("sticky_notification", isChecked);
          this.activity.updateStickyWarning(isChecked);
        }
    }
