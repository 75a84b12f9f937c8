/*
 * Background task whose update reloads the lobby reports pane it holds; it adds no logic of its
 * own.
 */
package com.app.ui.views;

final class ChannelLobbyReportsRetryTask extends com.app.observable.BackgroundTask {
    final ChannelLobbyReportsPaneView pane;

    ChannelLobbyReportsRetryTask(ChannelLobbyReportsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    protected final void update() {
        this.pane.reload();
    }
}
