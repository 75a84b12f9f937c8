/*
 * Background task that, on each update, asks the lobby posts pane to update its latest post; it
 * holds no state besides the pane.
 */
package com.app.ui.views;

final class ChannelLobbyPostsUpdateTask extends com.app.observable.BackgroundTask {
    final ChannelLobbyPostsPaneView pane;

    ChannelLobbyPostsUpdateTask(ChannelLobbyPostsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    public final void update() {
        this.pane.updateLatestPost();
    }
}
