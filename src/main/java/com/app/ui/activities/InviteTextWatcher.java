/*
 * Text watcher that ignores the text itself and only asks the invite activity to re-evaluate its
 * positive button after every edit of the field it is attached to.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class InviteTextWatcher implements TextWatcher {
    final InviteActivity activity;

    InviteTextWatcher(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.updatePositiveButton();
    }
}
