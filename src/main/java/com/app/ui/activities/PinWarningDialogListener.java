package com.app.ui.activities;

import android.content.DialogInterface;

/**
 * Closes the PIN warning and puts the focus back in the comment, which still holds the text.
 */
final class PinWarningDialogListener implements DialogInterface.OnClickListener {
    final ViewChannelPostActivity activity;

    PinWarningDialogListener(final ViewChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.activity.messageInput.requestFocus();
    }
}
