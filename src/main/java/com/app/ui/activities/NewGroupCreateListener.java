/*
 * Create button in the new group header: logs the tap and hands the activity to its static
 * createGroup.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Creates the group from what the screen holds.
 */
final class NewGroupCreateListener implements View.OnClickListener
{
    private final NewGroupActivity activity;

    NewGroupCreateListener(final NewGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("headerBar Positive Button Clicked", NewGroupActivity.class);
        // createGroup does the name check itself; with a blank name the screen stays open and
        // nothing is sent.
        NewGroupActivity.createGroup(activity);
    }
}
