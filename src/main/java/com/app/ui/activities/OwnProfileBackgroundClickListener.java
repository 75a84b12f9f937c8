/*
 * Handles taps on the own profile screen's background. Each tap is logged, then the soft keyboard
 * and the emoticon picker are both closed.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

/**
 * A tap outside the input fields closes the keyboard and the emoticon picker.
 */
final class OwnProfileBackgroundClickListener implements View.OnClickListener
{
    private final OwnProfileActivity activity;

    OwnProfileBackgroundClickListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("ownProfileRoot background Clicked", OwnProfileActivity.class);
        // Keyboard first, then the picker, so neither input surface stays open after the tap.
        ActivityUtils.hideKeyboard(this.activity, true);
        this.activity.hideEmoticonPicker();
    }
}
