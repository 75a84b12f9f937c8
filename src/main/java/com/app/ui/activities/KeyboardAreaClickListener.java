/*
 * Handles a click on BroadcastActivity's keyboard button area. It logs the gesture, asks the
 * activity to show the keyboard, and makes the emoticon button area visible again.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class KeyboardAreaClickListener implements View.OnClickListener {
    final BroadcastActivity activity;

    KeyboardAreaClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AppLogger.logGestureEvent("mKeyboardButtonArea Clicked", BroadcastActivity.class);
        this.activity.showKeyboard();
        this.activity.emoticonButtonArea.setVisibility(View.VISIBLE);
    }
}
