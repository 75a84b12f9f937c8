/*
 * Background task that loads the reports pane's post reports and then its comment reports, in that
 * order, on each update.
 */
package com.app.ui.views;

final class ChannelLobbyReportsLoadTask extends com.app.observable.BackgroundTask {
    final ChannelLobbyReportsPaneView pane;

    ChannelLobbyReportsLoadTask(ChannelLobbyReportsPaneView pane) {
        super((byte) 0);
        this.pane = pane;
    }

    @Override
    protected final void update() {
        this.pane.loadPostReports();
        this.pane.loadCommentReports();
    }
}
