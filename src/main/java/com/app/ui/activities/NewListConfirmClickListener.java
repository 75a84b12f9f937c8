/*
 * Handles the header bar's positive button for NewListActivity: logs the tap and hands list
 * creation to the static NewListActivity.createList, the same path the keyboard Done action takes.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class NewListConfirmClickListener implements View.OnClickListener
{
    private final NewListActivity activity;

    NewListConfirmClickListener(final NewListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("mHeaderActionBar PositiveButton Clicked", NewListItemActivity.class);

        NewListActivity.createList(this.activity);
    }
}
