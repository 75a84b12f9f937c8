/*
 * Click handler for the list items screen that turns the inline edit field's text into an add-item
 * action sent through the group client.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.app.util.ActivityUtils;

final class GroupListItemsAddClickListener implements View.OnClickListener {
    final GroupListItemsActivity activity;

    GroupListItemsAddClickListener(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        AppLogger.logGestureEvent("addNewButton Clicked", GroupListItemsActivity.class);
        // Adds the typed text directly, otherwise opens the full add screen
        if (activity.addItemEdit.length() > 0) {
            // Any non-empty text counts, including spaces only, because the length check runs on
            // the raw field. The item gets the normal priority's string resource text and the
            // status "pending".
            String title = activity.addItemEdit.getText().toString();
            ((GroupClient) activity.syncService).send(ActionFactory.addListItem(activity.listUri, title, activity.getString(Priority.NORMAL.stringResId), "pending"));
            // Clearing the field and hiding the keyboard before returning keeps the editor screen
            // from opening.
            activity.addItemEdit.setText("");
            ActivityUtils.hideKeyboard(activity);
            return;
        }
        activity.openNewItem();
    }
}
