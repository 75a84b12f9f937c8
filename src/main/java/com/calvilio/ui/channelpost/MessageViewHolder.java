/*
 * Caches one row's child views plus the position and direction it was built for; getView compares
 * these when deciding whether to reuse a recycled row.
 */
package com.calvilio.ui.channelpost;

import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.ObservingImageView;

final class MessageViewHolder {

    final MessageListAdapter adapter;
    TextView bodyText;
    TextView dateText;
    boolean incoming;
    ObservingImageView photo;
    int position;
    TextView senderText;
    ImageView statusIcon;

    private MessageViewHolder(MessageListAdapter messageListAdapter) {
        this.adapter = messageListAdapter;
    }

    /**
     * The byte argument is ignored.
     */
    MessageViewHolder(MessageListAdapter messageListAdapter, byte unused) {
        this(messageListAdapter);
    }
}
