/*
 * Mutable holder for one channel list row: two image views, four text views and a text string.
 */
package com.app.util;

import android.widget.TextView;

import com.app.ui.ObservingImageView;

public class ChannelViewHolder {
    public ObservingImageView avatarView;
    public TextView countView;
    public TextView timeView;
    public ObservingImageView thumbnailView;
    public TextView titleView;
    public TextView subtitleView;
    public String text;
}
