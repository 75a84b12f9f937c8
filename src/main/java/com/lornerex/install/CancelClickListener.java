/*
 * Handles the prompt's cancel button. It only dismisses the dialog given to it and starts nothing
 * else, so no install or store page follows.
 */
package com.lornerex.install;

import android.support.v4.app.DialogFragment;
import android.view.View;

/** Closes the install prompt without installing. */
final class CancelClickListener implements View.OnClickListener {
    final DialogFragment dialog;

    CancelClickListener(InterstitialDialogFragment fragment, DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
