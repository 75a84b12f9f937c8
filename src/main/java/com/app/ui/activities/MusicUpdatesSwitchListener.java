/*
 * Writes the music updates switch into the user settings under "receiveMusicUpdates", boxed as a
 * Boolean.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

 final class MusicUpdatesSwitchListener implements CompoundButton.OnCheckedChangeListener {
   final SettingsActivity activity;
	
   	MusicUpdatesSwitchListener(SettingsActivity settingsActivity) {
		  this.activity = settingsActivity;
	  }

   @Override public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
     // When the switch already matches the stored value, the write is skipped and no gesture is
     // logged.
     if (isChecked != activity.settings.getReceiveMusicUpdates()) {
       AppLogger.logGestureEvent("show music update onCheckedChanged", SettingsActivity.class);
       activity.settings.setSetting("receiveMusicUpdates", Boolean.valueOf(isChecked));
     }
   }
 }
