/*
 * Hides the soft keyboard on every touch of the watched view.
 */
package com.calvilio.ui.channels;

import android.view.MotionEvent;
import android.view.View;

import com.app.util.ActivityUtils;

final class TouchHideKeyboardListener implements View.OnTouchListener {
    final ChannelDetailsFragment owner;

    TouchHideKeyboardListener(ChannelDetailsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        ActivityUtils.hideKeyboard(owner.activity);
        // Returning true consumes the touch, so the view's own touch handling does not run.
        return true;
    }
}
