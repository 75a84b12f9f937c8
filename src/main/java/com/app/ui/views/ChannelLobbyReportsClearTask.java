/*
 * Background task whose update simply refreshes the lobby reports pane it was built with; all work
 * happens in the pane.
 */
package com.app.ui.views;

final class ChannelLobbyReportsClearTask extends com.app.observable.BackgroundTask {
    final ChannelLobbyReportsPaneView pane;

    ChannelLobbyReportsClearTask(ChannelLobbyReportsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    protected final void update() {
        this.pane.refresh();
    }
}
