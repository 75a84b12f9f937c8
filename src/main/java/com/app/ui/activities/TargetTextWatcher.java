/*
 * Copies BroadcastActivity's message text into messageText on every text change, and
 * PositiveButtonUpdater reads that value. The before and after callbacks do nothing.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class TargetTextWatcher implements TextWatcher {
    final BroadcastActivity activity;

    TargetTextWatcher(BroadcastActivity activity) {
        this.activity = activity;
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The full text is read from messageInput, not from the changed range given to the
        // callback.
        String message = this.activity.messageInput.getText().toString();
        this.activity.messageText.set(message);
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable editable) {
    }
}
