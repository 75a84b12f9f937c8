/*
 * Touch listener that hides the soft keyboard on any touch and returns false, so the touched view
 * still receives and handles the event.
 */
package com.app.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.app.util.ActivityUtils;

final class InviteTouchListener implements View.OnTouchListener {
    final InviteActivity activity;

    InviteTouchListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ActivityUtils.hideKeyboard(activity, true);
        return false;
    }
}
