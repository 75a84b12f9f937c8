/*
 * Holds a subscriber row's avatar and name views for ChannelSubscribersAdapter; the
 * package-visible constructor ignores its byte argument and only delegates to the private one.
 */
package com.app.ui.activities;

import android.widget.TextView;

import com.app.ui.SquaredObservingImageView;

final class SubscriberViewHolder {
    SquaredObservingImageView avatar;
    TextView nameView;

    final ChannelSubscribersAdapter adapter;

    private SubscriberViewHolder(ChannelSubscribersAdapter channelsubscribersadapter) {
        adapter = channelsubscribersadapter;
    }

    SubscriberViewHolder(ChannelSubscribersAdapter channelsubscribersadapter, byte byte0) {
        this(channelsubscribersadapter);
    }
}
