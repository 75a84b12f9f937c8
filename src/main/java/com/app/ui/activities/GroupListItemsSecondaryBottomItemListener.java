/*
 * Bottom entry of the list's secondary slide menu: logs the click, closes the menu, then sends a
 * delete action for the whole list through the group client.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;

final class GroupListItemsSecondaryBottomItemListener implements View.OnClickListener {
    final GroupListItemsActivity activity;

    GroupListItemsSecondaryBottomItemListener(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        AppLogger.logGestureEvent("SecondarySlideMenu Bottom item Clicked", GroupListItemsActivity.class);
        activity.closeMenu();
        ((GroupClient) activity.syncService).send(ActionFactory.deleteList(activity.listUri));
    }
}
