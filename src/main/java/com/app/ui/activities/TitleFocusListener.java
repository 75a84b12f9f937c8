/*
 * Shrinks BroadcastActivity's title while the watched view has focus and restores it when focus
 * leaves; each change is logged.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.TextView;

import com.app.AppLogger;

final class TitleFocusListener implements View.OnFocusChangeListener {
    final BroadcastActivity activity;

    TitleFocusListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        AppLogger.logGestureEvent("onFocusChange", BroadcastActivity.class);
        TextView titleView = this.activity.titleView;
        float textSize;
        // TextView.setTextSize(float) uses scaled pixels, so the title is 10sp with focus and 16sp
        // without.
        if (hasFocus) {
            textSize = 10.0F;
        } else {
            textSize = 16.0F;
        }

        titleView.setTextSize(textSize);
    }
}
