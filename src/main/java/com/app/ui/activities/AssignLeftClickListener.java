/*
 * Left-button handler for the new-assignee dialog opened by NewListItemAssignListener. It logs the
 * tap and resets the assignee adapter's selection to its head position. It then mirrors that index
 * on the spinner and dismisses the dialog without using any typed text.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.InputDialog;

final class AssignLeftClickListener implements View.OnClickListener
{
    private final NewListItemAssignListener parent;
    private final InputDialog dialog;

    AssignLeftClickListener(final NewListItemAssignListener parent, final InputDialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent(
                "mItemAssignTo onSpinnerItemClicked Dialog Left Button Clicked",
                NewListItemActivity.class);

        // Set the assignee adapter index and keep the selected position on the spinner
        this.parent.activity.assignAdapter.setSelectedIndex(
                this.parent.activity.assignAdapter.getHeadPosition());

        // Reads back the index stored just above, so the adapter must be updated before the
        // spinner.
        this.parent.activity.assignSpinner.setSelection(
                this.parent.activity.assignAdapter.getSelectedIndex());

        this.dialog.dismiss();
    }
}
