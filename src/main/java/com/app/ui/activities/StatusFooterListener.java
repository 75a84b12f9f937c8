/*
 * Handles the status list footer: onShow closes the activity, and onSelected with item 0 opens an
 * input dialog for a new status. Other items are ignored.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.ui.SelectionCallbacks;
import com.app.ui.dialogs.InputDialog;

/**
 * Footer of the status list: back closes it, action 0 asks for a new status.
 */
final class StatusFooterListener extends SelectionCallbacks {
    final ChangeStatusActivity activity;

    StatusFooterListener(ChangeStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        this.activity.finish();
    }

    @Override
    public final void onSelected(int item) {
        if (item == 0) {
            InputDialog dialog = new InputDialog(this.activity);
            dialog.setTitle(R.string.change_status_add);
            dialog.setHint(R.string.change_status_hint);
            // A new status is limited to 64 characters.
            dialog.setMaxLength(64);
            dialog.setNegativeButton(R.string.cancel);
            dialog.setPositiveButton(R.string.add);
            // The listener is given the dialog as well as the activity, so it has access to the
            // dialog that was shown.
            dialog.setPositiveListener(new AddStatusClickListener(this.activity, dialog));
            dialog.show();
        }
    }
}
