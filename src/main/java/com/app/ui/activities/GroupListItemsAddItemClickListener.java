/*
 * Logs the add-list-item button click and opens the new-item screen every time, without checking
 * the inline text field.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupListItemsAddItemClickListener implements View.OnClickListener {
    final GroupListItemsActivity activity;

    GroupListItemsAddItemClickListener(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        AppLogger.logGestureEvent("addListItemButton Clicked", GroupListItemsActivity.class);
        activity.openNewItem();
    }
}
