/*
 * Handles the dialog's cancel button. Calling cancel rather than dismiss also fires the dialog's
 * cancel listener.
 */
package com.calvilio.ui.channels;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final InstallOrRestoreDialog dialog;

    CancelClickListener(InstallOrRestoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}
