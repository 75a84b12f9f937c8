/*
 * The confirm button of the delete chat history dialog sends a clear message history request
 * through the settings and closes the dialog.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.ConfirmDialog;
import com.calvilio.request.ClearMessageHistoryRequest;

/**
 * Asks the core to delete the stored chat history, then closes the dialog.
 */
final class DeleteChatHistoryConfirmListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ConfirmDialog dialog;

    DeleteChatHistoryConfirmListener(SettingsActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("delete chat history confirmed", SettingsActivity.class);
        // The deletion is only requested here; the dialog closes without waiting for it to finish.
        activity.settings.deleteRequest(new ClearMessageHistoryRequest());
        dialog.dismiss();
    }
}
