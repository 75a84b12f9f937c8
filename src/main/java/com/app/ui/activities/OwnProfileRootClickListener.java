package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

/**
 * A tap outside the input fields closes the keyboard and the emoticon picker.
 */
final class OwnProfileRootClickListener implements View.OnClickListener
{
    private final OwnProfileActivity activity;

    OwnProfileRootClickListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("ownProfileRoot Clicked", OwnProfileActivity.class);
        ActivityUtils.hideKeyboard(this.activity, true);
        this.activity.hideEmoticonPicker();
    }
}
