/*
 * Click handler that first calls MainActivity's access$2900 on the owning activity and then
 * dismisses the confirm dialog it was given.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.ui.dialogs.ConfirmDialog;

final class DialogDismissClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final MainActivity activity;

    DialogDismissClickListener(MainActivity activity, ConfirmDialog confirmDialog) {
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View clickedButton) {
        MainActivity.access$2900(this.activity);
        this.dialog.dismiss();
    }
}
