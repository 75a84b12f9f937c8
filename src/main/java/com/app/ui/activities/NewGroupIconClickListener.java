/*
 * On a tap of the group icon button, logs the gesture and starts GroupsIconActivity for a result
 * with request code 1. The outcome comes back to NewGroupActivity through the platform's
 * activity-result callback.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class NewGroupIconClickListener implements View.OnClickListener
{
    private final NewGroupActivity activity;

    NewGroupIconClickListener(final NewGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("mGroupIconButton Clicked", NewGroupActivity.class);
        activity.startActivityForResult(new Intent(this.activity, GroupsIconActivity.class), 1);
    }
}
