package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * The keyboard button closes the emoticon picker and brings the keyboard back.
 */
final class KeyboardButtonClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    KeyboardButtonClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("mKeyboardButton Clicked", ProfileActivity.class);
        ProfileActivity.setEmoticonMode(activity, false);
    }
}
