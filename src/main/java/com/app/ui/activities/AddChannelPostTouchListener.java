/*
 * Touch listener that hides the add-post activity's emoticon picker on any touch of the view it is
 * attached to.
 */
package com.app.ui.activities;

import android.view.MotionEvent;
import android.view.View;

final class AddChannelPostTouchListener implements View.OnTouchListener {
    final AddChannelPostActivity activity;

    AddChannelPostTouchListener(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        activity.hideEmoticonPicker();
        // Returning false leaves the event unconsumed, so the view still receives and handles the
        // touch itself.
        return false;
    }
}
