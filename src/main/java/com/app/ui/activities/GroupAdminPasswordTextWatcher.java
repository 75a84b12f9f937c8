/*
 * Keeps the header's save button enabled only while the password field holds text. The confirm
 * field is not checked here; the save listener compares the two fields.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Save is possible only while a password is typed.
 */
final class GroupAdminPasswordTextWatcher implements TextWatcher {
    final GroupAdminPasswordActivity activity;

    GroupAdminPasswordTextWatcher(GroupAdminPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length is read from passwordField rather than from s, so the button follows the
        // password field whichever field fired the change.
        activity.headerBar.setPositiveButtonEnabled(activity.passwordField.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
