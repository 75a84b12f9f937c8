/*
 * On success it reloads the lobby reports pane; on failure it passes the error text to
 * ActivityUtils.showMessage with the pane's context.
 */
package com.app.ui.views;

import com.app.util.ActivityUtils;

final class ReportsPaneRetryCallback extends com.app.ui.callback.ListElementsCallback {
    final ChannelLobbyReportsPaneView pane;

    ReportsPaneRetryCallback(ChannelLobbyReportsPaneView pane) {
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
