/*
 * Bottom entry of an item's slide menu: deletes the list item captured at construction through the
 * group client, then closes the menu.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupListItem;

final class GroupListItemsBottomItemListener implements View.OnClickListener {
    final GroupListItemsActivity activity;
    final GroupListItem item;

    GroupListItemsBottomItemListener(GroupListItemsActivity activity, GroupListItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        // The delete action is flagged with setRemoveDeletedItem(true) and targets the item's URI
        // within the activity's current list.
        AppLogger.logGestureEvent("ContextSlideMenu Bottom item Clicked", GroupListItemsActivity.class);
        ((GroupClient) activity.syncService).send(ActionFactory.deleteItem(activity.listUri, item.uri).setRemoveDeletedItem(true));
        activity.closeMenu();
    }
}
