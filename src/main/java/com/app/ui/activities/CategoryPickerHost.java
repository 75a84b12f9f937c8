package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.SelectionCallbacks;

/**
 * Footer of the category picker: action 0 creates a category, which then takes the users and
 * closes the picker.
 */
final class CategoryPickerHost extends SelectionCallbacks {
    final SelectCategoryActivity activity;

    CategoryPickerHost(final SelectCategoryActivity param1SelectCategoryActivity) {
        this.activity = param1SelectCategoryActivity;
    }

    @Override
    public final void onSelected(final int item) {
        if (item == 0) {
            AppLogger.logGestureEvent("footerActionBar add category Clicked", SelectCategoryActivity.class);
            SelectCategoryActivity.createCategory(this.activity, null, new CategoryAddedFinisher(this));
        }
    }
}
