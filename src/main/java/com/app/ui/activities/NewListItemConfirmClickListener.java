/*
 * Handles the positive header button of NewListItemActivity: logs the tap, asks the activity to
 * save the item under its current listUri, and then hides the soft keyboard.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class NewListItemConfirmClickListener implements View.OnClickListener
{
    private final NewListItemActivity activity;

    NewListItemConfirmClickListener(final NewListItemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("mHeaderActionBar PositiveButton Clicked", NewListItemActivity.class);

        this.activity.saveItem(this.activity.listUri);

        ActivityUtils.hideKeyboard(this.activity);
    }
}
