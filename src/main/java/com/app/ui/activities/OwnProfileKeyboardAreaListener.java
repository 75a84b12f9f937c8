/*
 * A tap on the keyboard button area in OwnProfileActivity logs the gesture, hides the emoticon
 * picker and switches the activity out of emoticon mode by calling setEmoticonMode with false.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class OwnProfileKeyboardAreaListener implements View.OnClickListener
{
    private final OwnProfileActivity activity;

    OwnProfileKeyboardAreaListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("mKeyboardButtonArea Clicked", OwnProfileActivity.class);

        // Hide emoticon picker
        this.activity.hideEmoticonPicker();

        OwnProfileActivity.setEmoticonMode(this.activity, false);
    }
}
