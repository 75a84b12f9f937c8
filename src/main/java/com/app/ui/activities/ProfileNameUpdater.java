/*
 * A background task that shows the user's display name, trimmed of surrounding whitespace, in the
 * activity's name text view after calling Alaska.getInstance().
 */
package com.app.ui.activities;

import com.app.Alaska;
import com.app.observable.BackgroundTask;

final class ProfileNameUpdater extends BackgroundTask {
	final SettingsActivity activity;
	
  		ProfileNameUpdater(SettingsActivity settingsActivity) {
		  super((byte) 0);
		  this.activity = settingsActivity;
	  }

  	 @Override protected final void run() {
    		Alaska.getInstance();
    	  String name = Alaska.getDataHolderValue().displayName.trim();
      activity.blackberryIdText.setText(name);
    }
  }
