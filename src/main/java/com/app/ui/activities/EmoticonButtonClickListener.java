/*
 * Click handler for ProfileActivity's emoticon button: it logs each tap, then calls
 * setEmoticonMode with the opposite of the activity's emoticonPickerShown flag, so repeated taps
 * alternate between showing and hiding.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class EmoticonButtonClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    EmoticonButtonClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        AppLogger.logGestureEvent("mEmoticonButton Clicked", ProfileActivity.class);
        // Toggles this ProfileActivity's picker.
        if (activity.emoticonPickerShown) {
            ProfileActivity.setEmoticonMode(activity, false);
            return;
        }
        ProfileActivity.setEmoticonMode(activity, true);
    }
}
