/*
 * Enables the password screen's confirm button only while the password field is non-empty,
 * re-checking after every edit.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.AppLogger;

final class PasswordTextWatcher implements TextWatcher {

    final GroupAdminValidatePasswordActivity activity;
    
	PasswordTextWatcher(GroupAdminValidatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// LOG
		AppLogger.logGestureEvent("password field afterTextChanged", GroupAdminPasswordActivity.class);
		activity.headerBar.setPositiveButtonEnabled(activity.passwordField.length() > 0);
	}

	/**
	 * Only afterTextChanged does any work; these two callbacks are left empty.
	 */
	@Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
