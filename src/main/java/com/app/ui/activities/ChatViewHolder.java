package com.app.ui.activities;

import android.widget.TextView;

import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;

/**
 * Holds the views of one chat row. newItemView fills the fields once, and bindItem reads them back
 * through the view tag.
 */
final class ChatViewHolder {
	ChatViewHolder(final ChannelChatListAdapter channelChatListAdapter) {
		this.adapter = channelChatListAdapter;
	}

    ObservingImageView photo;
    InlineImageTextView title;
    InlineImageTextView message;
    TextView date;
    final ChannelChatListAdapter adapter;
}
