/*
 * Logs each change of the show avatars switch and stores its state under the "ShowAvatatars" key;
 * any code that reads this preference must use that exact key string.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

  final class ShowAvatarsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
	
    	ShowAvatarsSwitchListener(SettingsActivity settingsActivity) {
		  this.activity = settingsActivity;
	  }


    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      AppLogger.logGestureEvent("Show Avatars enabled onCheckedChanged", SettingsActivity.class);
      this.activity.putBooleanPreference("ShowAvatatars", isChecked);
    }
}
