/*
 * Confirm handler for the channel join dialog: a click dismisses the dialog it was built with,
 * then asks the preview activity to join the channel.
 */
package com.app.ui.activities;

import com.app.ui.dialogs.ChannelsDialog;
import com.app.ui.dialogs.DialogClickCallback;

/**
 * Joins the channel once the user confirms the dialog.
 */
final class PreviewChannelJoinDialogListener implements DialogClickCallback {
    final PreviewChannelActivity activity;
    final ChannelsDialog dialog;

    PreviewChannelJoinDialogListener(PreviewChannelActivity activity, ChannelsDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick() {
        this.dialog.dismiss();
        this.activity.joinChannel();
    }
}
