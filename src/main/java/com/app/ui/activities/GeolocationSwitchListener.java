/*
 * On each geolocation switch change, logs the gesture, stores the state under
 * "allow_geolocation_collect", and passes it to the static
 * UserProfileManager.setLocationReporting.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;
import com.calvilio.request.UserProfileManager;

 final class GeolocationSwitchListener implements CompoundButton.OnCheckedChangeListener {
   final SettingsActivity activity;
	
   	GeolocationSwitchListener(SettingsActivity settingsActivity) {
		  this.activity = settingsActivity;
	  }

   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       AppLogger.logGestureEvent("geolocation switch onCheckedChanged", SettingsActivity.class);
       this.activity.putBooleanPreference("allow_geolocation_collect", isChecked);
       UserProfileManager pm = activity.settings;
       // The preference is written first and location reporting second; neither step checks
       // whether the value actually changed.
       UserProfileManager.setLocationReporting(isChecked);
     }
 }
