/*
 * Dismisses a confirmation dialog and then joins the given channel through ChannelJoinUtil,
 * passing null as the second argument and a close flag as the last.
 */
package com.app.util;

import android.app.Activity;
import android.view.View;

import com.calvilio.request.ChannelDetails;
import com.app.ui.dialogs.ConfirmDialog;

final class DismissAndNavigateClickListener implements View.OnClickListener {
    private final ChannelDetails channel;
    /**
     * Always true; it is passed to ChannelJoinUtil.joinChannel as its last argument, and no
     * constructor parameter or setter changes it.
     */
    private final boolean closeAfter = true;
    private final Activity activity;
    private final ConfirmDialog dialog;

    DismissAndNavigateClickListener(ConfirmDialog confirmDialog, ChannelDetails channelDetails, Activity activity) {
        this.dialog = confirmDialog;
        this.channel = channelDetails;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dialog.dismiss();
        ChannelJoinUtil.joinChannel(this.channel, null, this.activity, this.closeAfter);
    }
}
