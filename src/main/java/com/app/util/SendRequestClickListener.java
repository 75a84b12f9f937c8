/*
 * On confirmation, sends a request flagging one post of a channel through the model's
 * ChannelDataService, then dismisses the dialog.
 */
package com.app.util;

import android.view.View;

import com.app.Alaska;
import com.app.request.ChannelDataService;
import com.calvilio.request.FlagChannelPostRequest;
import com.app.ui.dialogs.ConfirmDialog;

final class SendRequestClickListener implements View.OnClickListener {
    final String channelId;
    final String postId;
    final ConfirmDialog dialog;

    SendRequestClickListener(String channelId, String postId, ConfirmDialog confirmDialog) {
        this.channelId = channelId;
        this.postId = postId;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        ((ChannelDataService) Alaska.getModel()).deleteRequest(new FlagChannelPostRequest(channelId, postId));
        // Dismissal comes after the send, so the dialog stays up if creating or sending the
        // request throws.
        dialog.dismiss();
    }
}
