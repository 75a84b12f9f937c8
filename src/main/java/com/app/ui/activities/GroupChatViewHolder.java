package com.app.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.InlineImageTextView;

/**
 * Holds the views of one group chat list item.
 */
final class GroupChatViewHolder {

    /**
     * The view fields stay null until GroupChatListAdapter.createView fills them in.
     */
    final GroupChatListAdapter adapter;
    
	InlineImageTextView title;
	InlineImageTextView message;
	TextView date;
	ImageView splat;

	GroupChatViewHolder(GroupChatListAdapter adapter) {
		this.adapter = adapter;
	}
}
