/*
 * On confirmation, dismisses the dialog and sends a request to remove an owned channel, with a
 * NavigateCallback attached to handle the outcome.
 */
package com.app.util;

import android.app.Activity;
import android.view.View;

import com.app.Alaska;
import com.app.request.ChannelDataService;
import com.calvilio.request.ChannelRemoveOwnedRequest;
import com.calvilio.request.InvitationsLoader;
import com.app.ui.dialogs.ConfirmDialog;

final class CreateAndSendClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final String channelId;
    final String message;
    final Activity activity;
    final boolean finishAfter;

    CreateAndSendClickListener(ConfirmDialog dialog, String channelId, String confirmAddress, Activity activity) {
        this.dialog = dialog;
        this.channelId = channelId;
        this.message = confirmAddress;
        // Always true here, so NavigateCallback starts MainActivity once the removal is reported.
        this.finishAfter = true;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        ChannelRemoveOwnedRequest req = InvitationsLoader.createChannelRemoveOwned(channelId);
        // The confirmAddress string is both the request cookie and the key NavigateCallback
        // subscribes with, and the subscription is made before the request goes out.
        req.withCookie(message);
        new NavigateCallback(this).subscribe(message, activity);
        ChannelDataService dataService = (ChannelDataService)Alaska.getModel();
        dataService.deleteRequest(req);
    }
}
