/*
 * Reports a failed mark-as-favourite request. It reads the channel uri from the message data,
 * looks up that channel's display name in the controller's data store, and shows the name in a
 * toast.
 */
package com.calvilio.ui.channels;

import com.app.R;
import com.app.ui.callback.ResultHandler;
import com.app.util.ActivityUtils;
import com.calvilio.events.Message;

final class FavoriteErrorListener implements ResultHandler {

    final MyChannelsFragment owner;

    FavoriteErrorListener(MyChannelsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        String channelUri = message.getData().optString("channelUri");
        String channelName = owner.controller.dataStore.getChannel(channelUri).displayName;
        ActivityUtils.showToast(owner.activity, owner.context.getResources().getString(
                R.string.channel_mark_as_favorite_failed, channelName), 1);
    }

}
