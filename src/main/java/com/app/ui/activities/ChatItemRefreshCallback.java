/*
 * Callback that, once an end-chat action completes, asks the activity to end the chat for its
 * stored list item.
 */
package com.app.ui.activities;

import com.calvilio.util.chatend.EndChatCallback;

final class ChatItemRefreshCallback implements EndChatCallback {
	ChatItemRefreshCallback(final ChannelChatListActivity channelChatListActivity, final ChannelListItem channelListItem) {
		this.activity = channelChatListActivity;
        this.item = channelListItem;
	}

	@Override
	public void onEndChat() {
		activity.endChat(item);
	}

    final ChannelChatListActivity activity;
    final ChannelListItem item;
}
