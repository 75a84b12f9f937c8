/*
 * Dismisses the confirm dialog it was built with when clicked, leaving the add-event activity
 * open.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.ui.dialogs.ConfirmDialog;

final class GroupEventsAddDismissListener implements View.OnClickListener {
    final GroupEventsAddActivity activity;
    final ConfirmDialog dialog;

    GroupEventsAddDismissListener(GroupEventsAddActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
