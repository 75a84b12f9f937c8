/*
 * Reads the ChannelListItem at the pressed position. A tap starts ConversationActivity with the
 * post's conversation URI, and a long press passes the item and its post to ChatItemMenuHandler,
 * run through BackgroundTask2.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.observable.BackgroundTask2;

/**
 * A tap opens the chat; a long press offers to end it.
 */
final class ChannelChatItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	final ChannelChatListActivity activity;

	ChannelChatItemClickListener(ChannelChatListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChannelListItem item = (ChannelListItem) parent.getItemAtPosition(position);
		Intent intent = new Intent(this.activity, ConversationActivity.class);
		intent.putExtra("conversation_uri", item.post.conversationUri);
		this.activity.startActivity(intent);
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ChannelListItem item = (ChannelListItem) parent.getItemAtPosition(position);
		BackgroundTask2.run(new ChatItemMenuHandler(this.activity, item.post, item));
		// Returning true consumes the long press, so the grid does not also deliver a click for
		// it.
		return true;
	}
}
