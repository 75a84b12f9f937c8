/*
 * Handles the bottom entry of a list item's slide menu: it sends a delete request for that item
 * through the sync service, with setRemoveDeletedItem(false), and then closes the menu.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupListItem;

final class GroupListItemsBottomMenuClickListener implements View.OnClickListener {
    final GroupListItemsActivity activity;
    final GroupListItem item;

    GroupListItemsBottomMenuClickListener(GroupListItemsActivity activity, GroupListItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        AppLogger.logGestureEvent("ContextSlideMenu Bottom item Clicked", GroupListItemsActivity.class);
        ((GroupClient)activity.syncService).send(ActionFactory.deleteItem(activity.listUri, item.uri).setRemoveDeletedItem(false));
        // The menu closes right after the request is sent; send's result is not checked.
        activity.closeMenu();
    }
}
