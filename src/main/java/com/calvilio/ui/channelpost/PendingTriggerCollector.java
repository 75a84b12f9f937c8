/*
 * Runs as the background task scheduled by ChannelPostCommentAdapter's constructor. It returns
 * false without reading anything while the notification list is pending. Once the list is loaded,
 * it handles every CommentOnPost or CommentOnComments notification whose channelUri matches the
 * adapter's channel. For each one it maps the triggerCommentId to the notification id in
 * triggerCommentIds, which bindView later drains.
 */
package com.calvilio.ui.channelpost;

import com.app.Alaska;
import com.app.observable.BooleanCallback;
import com.app.observable.ItemList;
import com.calvilio.request.Notification2;

import java.util.List;

final class PendingTriggerCollector implements BooleanCallback {
    final ChannelPostCommentAdapter adapter;

    PendingTriggerCollector(ChannelPostCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean run() {
        boolean retval = false;
        ItemList notifications = Alaska.getModel().getChannelNotifications();
        if (!notifications.isPending()) {
            retval = true;
            for (Notification2 notification : (List<Notification2>) notifications.get()) {
                if ((notification.type.equals("CommentOnPost") ||
                        (notification.type.equals("CommentOnComments"))) &&
                        (this.adapter.channel.uri.equals(notification.sourceId.optString("channelUri")))) {
                    // A later notification for the same trigger comment replaces the earlier
                    // notification id.
                    this.adapter.triggerCommentIds.put(notification.sourceId.optString("triggerCommentId"), notification.id);
                }
            }
        }
        return retval;
    }
}
