package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Tapping the emoticon area opens the emoticon picker in place of the keyboard.
 */
final class OwnProfileEmoticonAreaListener implements View.OnClickListener
{
    private final OwnProfileActivity activity;

    OwnProfileEmoticonAreaListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("mEmoticonButtonArea Clicked", OwnProfileActivity.class);
        OwnProfileActivity.setEmoticonMode(this.activity, true);
    }
}
