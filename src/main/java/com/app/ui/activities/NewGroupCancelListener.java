/*
 * Cancel button in the new group header: logs the tap and closes the screen.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Leaves the new group screen without creating anything.
 */
final class NewGroupCancelListener implements View.OnClickListener
{
    private final NewGroupActivity activity;

    NewGroupCancelListener(final NewGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("headerBar Negative Button Clicked", NewGroupActivity.class);
        // Closing here discards the typed name, description and icon without sending any request.
        activity.finish();
    }
}
