/*
 * Sends the entered admin password for the activity's group and registers a
 * ValidatePasswordResponseListener to handle the reply.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.GroupAdminPasswordRequest;
import com.calvilio.group.GroupClient;

final class ValidatePasswordOnClickListener implements View.OnClickListener {

    final GroupAdminValidatePasswordActivity activity;
    
	ValidatePasswordOnClickListener(GroupAdminValidatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		
		// LOG
		AppLogger.logGestureEvent("mHeaderActionBar Positive Button Clicked", GroupAdminValidatePasswordActivity.class);
		
		// Each tap adds another listener, and each one removes itself once it sees a response
		// message.
		final ValidatePasswordResponseListener listener = new ValidatePasswordResponseListener(this);
		// The listener is registered before sending so that the response always has a handler.
		activity.accountManager.service.connection.addListener(listener);
		((GroupClient) activity.accountManager).send(new GroupAdminPasswordRequest(
		        activity.getGroupUri(), activity.passwordField.getText().toString()));
	}
}
