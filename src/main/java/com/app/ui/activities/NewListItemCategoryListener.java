/*
 * Watches the category spinner of NewListItemActivity; choosing position 0 opens an InputDialog
 * for a new category, and other positions are ignored. The dialog's left button is handled by
 * CategoryLeftClickListener and its right button by CategoryRightClickListener.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.ui.OnPositionSelectedListener;
import com.app.ui.dialogs.InputDialog;

final class NewListItemCategoryListener implements OnPositionSelectedListener
{
    /**
     * Left package-private so the dialog button listeners can reach the category adapter and
     * spinner.
     */
    final NewListItemActivity activity;

    NewListItemCategoryListener(final NewListItemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPositionSelected(final int position)
    {
        // New category dialog is opened when position 0 is selected
        if (position == 0)
        {
            final InputDialog dialog = new InputDialog(this.activity);

            dialog.setTitle(R.string.group_add_list_category_new);
            dialog.setHint(R.string.group_add_list_category_dialog_box_hint);

            dialog.setMaxLength(64);

            dialog.setLeftButtonListener(new CategoryLeftClickListener(this, dialog));
            dialog.setRightButtonListener(new CategoryRightClickListener(this, dialog));

            // Show the new category dialog box
            dialog.show();
        }
    }
}
