/*
 * Handles the negative header button of NewListItemActivity: logs the tap, finishes the activity
 * without saving the item, then asks ActivityUtils to hide the soft keyboard for it.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class NewListItemCancelClickListener implements View.OnClickListener
{
    private final NewListItemActivity activity;

    NewListItemCancelClickListener(final NewListItemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("mHeaderActionBar NegativeButton Clicked", NewListItemActivity.class);

        this.activity.finish();

        ActivityUtils.hideKeyboard(this.activity);
    }
}
