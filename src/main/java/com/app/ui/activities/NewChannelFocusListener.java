/*
 * Performs a click on the activity's create button whenever the watched view gains focus. Losing
 * focus does nothing.
 */
package com.app.ui.activities;

import android.view.View;

final class NewChannelFocusListener implements View.OnFocusChangeListener {
    final NewChannelActivity activity;

    NewChannelFocusListener(NewChannelActivity newChannelActivity) {
        this.activity = newChannelActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            this.activity.createButton.performClick();
        }
    }
}
