/*
 * Watches the previewed channel. Each update reads the channel for the activity's URI from the
 * data store and moves the screen to one of three states: missing, restricted, or joinable.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;
import com.calvilio.request.ChannelDetails;

/**
 * Follows the previewed channel: keeps channelInfo current, shows the overlay for a missing or
 * restricted channel and enables joining otherwise.
 */
final class PreviewChannelListener extends BackgroundTask {
    final PreviewChannelActivity activity;

    PreviewChannelListener(PreviewChannelActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void update() {
        ChannelDetails channel = this.activity.appContext.dataStore.getChannel(this.activity.getChannelUri());
        // MAYBE returns before anything is stored, so channelInfo and the screen keep their
        // previous state until a later update sees YES or NO.
        if (channel.getState() == TriState.MAYBE) {
            return;
        }
        this.activity.channelInfo = channel;
        if (channel.getState() == TriState.NO) {
            this.activity.showChannelMissing();
        } else if (channel.isRestricted) {
            this.activity.showChannelRestricted();
        } else {
            // Only a present, unrestricted channel gets here. The join footer action is enabled or
            // disabled by whatever markJoinEnabled returns.
            this.activity.footerActionBar.setActionEnabled(R.id.slide_menu_item_channels_join,
                    PreviewChannelActivity.markJoinEnabled(this.activity));
        }
    }
}
