package com.app.ui.activities;

import com.app.Alaska;
import com.app.observable.BackgroundTask2;
import com.calvilio.ui.channels.SlideMenuFragment;

/**
 * Fills the post's slide menu once the post and its channel have loaded. Reading the channel
 * makes the task try again when it changes.
 */
final class SlideMenuLoadTask extends BackgroundTask2 {
    final ViewChannelPostActivity activity;
    final SlideMenuFragment menuFragment;

    SlideMenuLoadTask(final ViewChannelPostActivity activity, final SlideMenuFragment menuFragment) {
        this.activity = activity;
        this.menuFragment = menuFragment;
    }

    @Override
    protected final boolean attempt() {
        Alaska.getUserProfileManager().getChannel(this.activity.getChannelUri());
        if (this.activity.post == null || this.activity.channel == null) {
            return false;
        }
        this.activity.onPrepareSlideMenu(this.menuFragment);
        return true;
    }
}
