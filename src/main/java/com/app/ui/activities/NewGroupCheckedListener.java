/*
 * Copies each checked-state change of a compound button into NewGroupActivity's optionChecked
 * field, so the activity can read the current state later.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

final class NewGroupCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final NewGroupActivity activity;

    NewGroupCheckedListener(final NewGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        this.activity.optionChecked = checked;
    }
}
