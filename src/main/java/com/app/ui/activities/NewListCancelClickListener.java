/*
 * Handles the header bar's negative button for NewListActivity: logs the tap and finishes the
 * activity, closing the screen without calling createList.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class NewListCancelClickListener implements View.OnClickListener
{
    private final NewListActivity activity;

    NewListCancelClickListener(final NewListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("mHeaderActionBar NegativeButton Clicked", NewListItemActivity.class);

        this.activity.finish();
    }
}
