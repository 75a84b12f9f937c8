package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.InputDialog;

import java.util.ArrayList;

/**
 * Dialog confirm for a new assignee: adds the typed name once and selects it.
 */
final class AssignRightClickListener implements View.OnClickListener
{
    private final NewListItemAssignListener parent;
    private final InputDialog dialog;

    AssignRightClickListener(final NewListItemAssignListener parent, final InputDialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent(
                "mItemAssignTo onSpinnerItemClicked Dialog Right Button Clicked",
                NewListItemActivity.class);

        // The typed name is used as entered.
        final String assignee = this.dialog.getInputText();

        // If the assignee is not already in our local list to populate our Assignee Adapter, then
        //  add a new entry
        if (!this.parent.activity.assignAdapter.containsItem(assignee))
        {
            // New entries get the rights list [0, 1], the same as new categories.
            final ArrayList<Integer> rights = new ArrayList<Integer>();

            rights.add(Integer.valueOf(0));
            rights.add(Integer.valueOf(1));

            this.parent.activity.assignAdapter.insertSorted(assignee, rights);
        }

        // It is selected whether it was just added or already listed.
        this.parent.activity.assignAdapter.selectItem(assignee);

        // Set the assignee adapter index and keep the selected position on the spinner
        this.parent.activity.assignSpinner.setSelection(this.parent.activity.assignAdapter.getSelectedIndex());

        // The dialog is dismissed only after the adapter and spinner are updated.
        this.dialog.dismiss();
    }
}
