/*
 * Passes the switch value and the activity to setShowLocationTimezone only when the value differs
 * from what canShareLocation reports, so a switch set to match triggers nothing.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

final class PrivacySwitchListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsActivity activity;
	
	  PrivacySwitchListener(SettingsActivity settingsActivity) {
		  this.activity = settingsActivity;
	  }
 
  @Override public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
	  if (isChecked != activity.settings.canShareLocation()) {
	    activity.settings.setShowLocationTimezone(isChecked, this.activity);
	  }
  }
}
