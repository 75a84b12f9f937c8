package com.app.ui.dialogs;

import android.view.View;

/**
 * Hands a button click on to a DialogClickCallback.
 */
final class CallbackClickListener implements View.OnClickListener {
    final DialogClickCallback callback;

    CallbackClickListener(DialogClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        callback.onClick();
    }
}
