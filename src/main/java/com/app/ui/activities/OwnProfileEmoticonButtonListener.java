package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Toggles the emoticon picker, using the static visibility flag as the current state.
 */
final class OwnProfileEmoticonButtonListener implements View.OnClickListener
{
    private final OwnProfileActivity activity;

    OwnProfileEmoticonButtonListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("mEmoticonButton Clicked", OwnProfileActivity.class);
        OwnProfileActivity.setEmoticonMode(this.activity, !OwnProfileActivity.emoticonPickerVisible);
    }
}
