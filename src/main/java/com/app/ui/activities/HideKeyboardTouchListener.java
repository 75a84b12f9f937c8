/*
 * Hides the soft keyboard on a touch whenever the window has a focused view, and returns false so
 * the touch still reaches the view's normal handling.
 */
package com.app.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.app.util.ActivityUtils;

final class HideKeyboardTouchListener implements View.OnTouchListener {
    final SelectContactActivity activity;

    HideKeyboardTouchListener(final SelectContactActivity param1SelectContactActivity) {
        this.activity = param1SelectContactActivity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // Both checks guard the focus lookup, since the window can be null.
        if (this.activity.getWindow() != null && this.activity.getWindow().getCurrentFocus() != null) {
            ActivityUtils.hideKeyboard(this.activity, true);
        }
        return false;
    }
}
