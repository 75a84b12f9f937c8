package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * Default button action of BaseDialog: closes the dialog.
 */
final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
