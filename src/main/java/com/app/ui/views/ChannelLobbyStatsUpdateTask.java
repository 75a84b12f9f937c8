/*
 * Background task that, on each update, has the lobby stats pane update its statistics; the pane
 * owns all the state.
 */
package com.app.ui.views;

final class ChannelLobbyStatsUpdateTask extends com.app.observable.BackgroundTask {
    final ChannelLobbyStatsPaneView pane;

    ChannelLobbyStatsUpdateTask(ChannelLobbyStatsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    public final void update() {
        this.pane.updateStats();
    }
}
