/*
 * Watches the assignee spinner of NewListItemActivity; selecting position 0 opens an InputDialog
 * for a new assignee, and other positions do nothing here. The dialog's left and right buttons are
 * wired to AssignLeftClickListener and AssignRightClickListener, which both receive this object
 * and the dialog.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.ui.OnPositionSelectedListener;
import com.app.ui.dialogs.InputDialog;

final class NewListItemAssignListener implements OnPositionSelectedListener
{
    /**
     * Package-private so both button listeners can reach the activity's assignee adapter and
     * spinner through this object.
     */
    final NewListItemActivity activity;

    NewListItemAssignListener(final NewListItemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPositionSelected(final int position)
    {
        // New assignee dialog is opened when position 0 is selected
        if (position == 0)
        {
            final InputDialog dialog = new InputDialog(this.activity);

            dialog.setTitle(R.string.group_add_list_item_assign_to);
            dialog.setHint(R.string.group_add_list_assign_dialog_box_hint);

            dialog.setMaxLength(32);

            dialog.setRightButtonListener(new AssignRightClickListener(this, dialog));
            dialog.setLeftButtonListener(new AssignLeftClickListener(this, dialog));

            // Show the assignee dialog box
            dialog.show();
        }
    }
}
