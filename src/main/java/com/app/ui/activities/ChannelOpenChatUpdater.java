/*
 * A background task that enables or disables the open-chat action in the activity's footer bar,
 * using ChannelUtils.isChatAvailable on the current channel each time update runs.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.util.ChannelUtils;

final class ChannelOpenChatUpdater extends BackgroundTask {
    final ViewSubscribedChannelActivity activity;

    ChannelOpenChatUpdater(ViewSubscribedChannelActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    protected final void update() {
        int itemId = R.id.slide_menu_item_channels_open_chat;
        boolean chatAvailable = ChannelUtils.isChatAvailable(this.activity.channel.get());
        this.activity.footerActionBar.setActionEnabled(itemId, chatAvailable);
    }
}
