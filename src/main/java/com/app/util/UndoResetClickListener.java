package com.app.util;

import android.view.View;

/** The undo button of the undo popup: closes it and runs the reset. */
final class UndoResetClickListener implements View.OnClickListener {
    final ResetCallback callback;

    UndoResetClickListener(ResetCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        ActivityUtils.dismissUndoMessage();
        callback.onReset();
    }
}
