/*
 * Undo action for a channel hide. It dismisses the undo message, then passes the same channel's
 * hide update to deleteRequest with the flag false. This mirrors ChannelHideListener, which passed
 * true.
 */
package com.app.util;

import android.view.View;

import com.app.Alaska;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;

final class UndoHideListener implements View.OnClickListener {

    final ChannelHideListener parent;

    UndoHideListener(ChannelHideListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        ActivityUtils.dismissUndoMessage();
        ((ChatDataService) Alaska.getDataService()).deleteRequest(InvitationsLoader.createChannelHideUpdate(parent.channelData.channelUri, false));
    }
}
