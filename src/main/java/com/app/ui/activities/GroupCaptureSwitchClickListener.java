package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.invite.InviteManager;

/**
 * Switches from showing the group's barcode to scanning a contact's barcode to invite into the
 * group; from the scanner itself, going back is the switch.
 */
final class GroupCaptureSwitchClickListener implements View.OnClickListener {
	final ShowGroupBarCodeActivity activity;

	GroupCaptureSwitchClickListener(ShowGroupBarCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppLogger.logGestureEvent("captureSwitchButton Clicked", ShowGroupBarCodeActivity.class);
		if (!activity.getIntent().getBooleanExtra("from_capture", false)) {
			InviteManager.getInstance(activity.getApplicationContext()).startGroupScan(activity,
					activity.accountService.getGroup(activity.getGroupUri()).name, activity.getGroupUri());
		}
		activity.finish();
	}
}
