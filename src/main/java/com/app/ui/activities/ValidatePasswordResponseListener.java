/*
 * Handles the server's answer to a group admin password request. It closes the password screen
 * when the password is accepted; otherwise it shows an incorrect-password toast at the top and the
 * screen stays open.
 */
package com.app.ui.activities;

import android.view.Gravity;
import android.widget.Toast;

import com.app.R;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.app.util.ActivityUtils;

final class ValidatePasswordResponseListener implements MessageListener {

    final ValidatePasswordOnClickListener outer;
    
	ValidatePasswordResponseListener(ValidatePasswordOnClickListener outer) {
		this.outer = outer;
	}

	@Override
	public final void onMessage(final Message msg) {
		// Other message types are ignored, and the listener stays registered.
		if (msg.getType().equals("groupAdminRequestByPasswordResponse")) {
			// Removal happens before the result is read, so a later tap must register a new
			// listener.
			outer.activity.accountManager.service.connection.removeListener(this);
			
			// optBoolean gives false when the key is missing, so such replies count as rejected.
			if (msg.getData().optBoolean("isPasswordAccepted")) {
				outer.activity.finish();
			} else {
				// The screen stays open so the user can edit the password and try again.
				ActivityUtils.showToast(outer.activity, outer.activity.getString(R.string.group_settings_password_incorrect), Gravity.TOP, Gravity.NO_GRAVITY, 100, Toast.LENGTH_LONG);
			}
		}
	}
	
	@Override
	public final void onReset() {
	}
}
