/*
 * Ties the due-date toggle to the activity's due date picker and its dueTime value.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.CompoundButton;

import com.app.util.TimeUtils;

final class NewListItemCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final NewListItemActivity activity;

    NewListItemCheckedListener(final NewListItemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        // Show/hide the due date picker based on checked state
        if (this.activity.dueDatePicker != null)
        {
            this.activity.dueDatePicker.setVisibility(isChecked ? View.VISIBLE : View.GONE);

            // Checking stores today's midnight from TimeUtils.todayMidnightMillis, passed through
            // NewListItemActivity.toSeconds; unchecking stores 0.
            this.activity.dueTime = isChecked ?
                    NewListItemActivity.toSeconds(TimeUtils.todayMidnightMillis()) : 0L;
        }
    }
}
