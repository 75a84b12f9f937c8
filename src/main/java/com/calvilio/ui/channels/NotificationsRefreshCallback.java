/*
 * While NotificationsFragment is resumed, each run marks the channel notifications as read up to
 * the current moment. It then shows the grid and its divider when there are notifications, or the
 * empty view when there are none.
 */
package com.calvilio.ui.channels;

import android.view.View;
import com.app.Alaska;
import com.app.AppLogger;
import com.app.observable.BackgroundTask;
import com.app.request.ChannelDataService;
import com.calvilio.request.ChannelMarkNotificationsAsReadRequest;
import com.app.request.ChannelModel;

final class NotificationsRefreshCallback extends BackgroundTask {
    final NotificationsFragment owner;

    NotificationsRefreshCallback(NotificationsFragment fragment) {
        super((byte) 0);
        this.owner = fragment;
    }

    // Marks all notifications as read and switches between the list and the empty view.
    @Override
    protected final void run() {
        ChannelModel channelModel = Alaska.getChannelModel();
        // The current time in milliseconds is the cut-off sent with the request.
        long lastRead = System.currentTimeMillis();
        ((ChannelDataService) channelModel).deleteRequest(new ChannelMarkNotificationsAsReadRequest(lastRead));
        // For example, three items show the grid and divider and hide noneView, while zero items
        // do the reverse.
        if (owner.notificationsResult.getItems().size() > 0) {
            AppLogger.logInfo("Notifications area: normal contacts");
            owner.noneView.setVisibility(View.GONE);
            owner.dividerView.setVisibility(View.VISIBLE);
            owner.grid.setVisibility(View.VISIBLE);
            return;
        }
        AppLogger.logInfo("Notifications area: zero mode");
        owner.noneView.setVisibility(View.VISIBLE);
        owner.dividerView.setVisibility(View.GONE);
        owner.grid.setVisibility(View.GONE);
    }
}
