/*
 * Callback for report requests on the lobby reports pane: on success it reloads the pane, and on
 * error it shows the given message in the pane's context.
 */
package com.app.ui.views;

import com.app.util.ActivityUtils;

final class ReportsPaneCallback extends com.app.ui.callback.ListElementsCallback {
    final ChannelLobbyReportsPaneView pane;

    ReportsPaneCallback(ChannelLobbyReportsPaneView pane) {
        this.pane = pane;
    }

    @Override
    public final void onSuccess() {
        this.pane.reload();
    }

    @Override
    public final void onError(String msg) {
        ActivityUtils.showMessage(this.pane.context, msg, 1);
    }
}
