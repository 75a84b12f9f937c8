/*
 * On every change, logs the contact upload switch gesture and stores the new state under the
 * "icerberg_upload_allowed" preference, without comparing it to the current value.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

  final class ContactUploadSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;
	
    	ContactUploadSwitchListener(SettingsActivity settingsActivity) {
		  this.activity = settingsActivity;
	  }


    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppLogger.logGestureEvent("allow contact upload onCheckedChanged", SettingsActivity.class);
        this.activity.putBooleanPreference("icerberg_upload_allowed", isChecked);
      }
  }
