package com.app.ui.dialogs;

import android.view.View;

/**
 * Hands a button click on to an OnDialogClickListener.
 */
final class DialogClickForwarder implements View.OnClickListener {
    final OnDialogClickListener listener;

    DialogClickForwarder(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.onClick();
    }
}
