/*
 * Click listener that dismisses the confirm dialog it was built with, taking no other action on
 * the event details activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.ui.dialogs.ConfirmDialog;

final class DismissOnClickListener implements View.OnClickListener {
    final GroupEventDetailsActivity activity;
    final ConfirmDialog dialog;

    DismissOnClickListener(GroupEventDetailsActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
