/*
 * Position-selection callback for the new-channel screen. Its body is empty, so a selected
 * position has no effect here.
 */
package com.app.ui.activities;

import com.app.ui.OnPositionSelectedListener;

final class NewChannelListener implements OnPositionSelectedListener {
    final NewChannelActivity activity;

    NewChannelListener(NewChannelActivity newChannelActivity) {
        this.activity = newChannelActivity;
    }

    @Override
    public final void onPositionSelected(int i) {
    }
}
