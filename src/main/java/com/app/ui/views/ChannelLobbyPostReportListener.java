package com.app.ui.views;

import com.app.Alaska;
import com.app.ui.callback.ResultHandler;
import com.calvilio.events.Message;

/**
 * Waits for the reply to the request for the latest reported post's details, then redraws the
 * reports pane. It listens for one reply only.
 */
final class ChannelLobbyPostReportListener implements ResultHandler {
    final ChannelLobbyReportsPaneView pane;
    private Object subject;

    ChannelLobbyPostReportListener(ChannelLobbyReportsPaneView pane) {
        this.pane = pane;
    }

    final void listen(String requestId, Object subject) {
        this.subject = subject;
        Alaska.getModel().mainStore.register(requestId, this, subject);
    }

    @Override
    public final void handleMessage(Message message) {
        Alaska.getModel().mainStore.unregister(subject, this);
        pane.refresh();
    }
}
