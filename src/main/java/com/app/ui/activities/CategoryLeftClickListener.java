/*
 * Left-button handler for the new-category dialog opened by NewListItemCategoryListener. It logs
 * the tap and puts the category adapter's selection back on its head position. It then shows that
 * index on the category spinner and dismisses the dialog without using the entered text.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.InputDialog;

final class CategoryLeftClickListener implements View.OnClickListener
{
    private final NewListItemCategoryListener parent;
    private final InputDialog dialog;

    CategoryLeftClickListener(final NewListItemCategoryListener parent, final InputDialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent(
                "mItemCategory onSpinnerItemClicked Dialog Left Button Clicked",
                NewListItemActivity.class);

        this.parent.activity.categoryAdapter.setSelectedIndex(
                this.parent.activity.categoryAdapter.getHeadPosition());

        // Reads the index set just above, so the adapter update has to come first.
        this.parent.activity.categorySpinner.setSelection(
                this.parent.activity.categoryAdapter.getSelectedIndex());

        this.dialog.dismiss();
    }
}
