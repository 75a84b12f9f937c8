/*
 * Connects the channel details selection callbacks to the activity: showing finishes the screen,
 * and each selection position is passed to onOptionSelected.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class ChannelDetailsCallback extends SelectionCallbacks {
    ChannelDetailsCallback(final ChannelDetailsActivity channelDetailsActivity) {
        this.activity = channelDetailsActivity;
    }

    @Override
    public void onShow() {
        activity.finish();
    }

    @Override
    public void onSelected(final int position) {
        activity.onOptionSelected(position);
    }

    final ChannelDetailsActivity activity;
}
