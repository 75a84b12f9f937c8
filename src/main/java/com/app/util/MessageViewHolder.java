/*
 * View holder for a message row. It adds to ChannelViewHolder a second time and title view, a
 * linkified body, an action button, and the row's title, body and read state.
 */
package com.app.util;

import android.widget.ImageButton;
import android.widget.TextView;

import com.app.ui.LinkifyTextView;

public final class MessageViewHolder extends ChannelViewHolder {

    public TextView timeView2;

    public LinkifyTextView titleView2;
    public LinkifyTextView bodyView;

    public ImageButton actionButton;

    public ImageLoader item;
    public String title;
    public String body;
    public boolean read;

    public MessageViewHolder() {
        super();
    }
}
