package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.InputDialog;

import java.util.ArrayList;

/**
 * Dialog confirm for a new category: adds the typed name once and selects it.
 */
final class CategoryRightClickListener implements View.OnClickListener
{
    private final NewListItemCategoryListener parent;
    private final InputDialog dialog;

    CategoryRightClickListener(final NewListItemCategoryListener parent, final InputDialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent(
                "mItemCategory onSpinnerItemClicked Dialog Right Button Clicked",
                NewListItemActivity.class);

        // The typed name is used as entered.
        final String category = this.dialog.getInputText();

        // If the category is not already in our local list to populate our Category Adapter, then
        //  add a new entry
        if (!this.parent.activity.categoryAdapter.containsItem(category))
        {
            // New entries get the rights list [0, 1], the same as new assignees.
            final ArrayList<Integer> rights = new ArrayList<Integer>();

            rights.add(Integer.valueOf(0));
            rights.add(Integer.valueOf(1));

            this.parent.activity.categoryAdapter.insertSorted(category, rights);
        }

        // Set the category adapter index and keep the selected position on the spinner
        this.parent.activity.categoryAdapter.selectItem(category);
        // The spinner follows the adapter's selected position so it shows the new or existing
        // entry rather than position 0.
        this.parent.activity.categorySpinner.setSelection(this.parent.activity.categoryAdapter.getSelectedIndex());

        this.dialog.dismiss();
    }
}
