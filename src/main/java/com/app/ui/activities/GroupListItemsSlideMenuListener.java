/*
 * Per-item slide menu handler for a group list. It restores or edits the list item captured at
 * construction, or sets its completion status, then closes the menu. Changes are sent through the
 * activity's sync service cast to GroupClient.
 */
package com.app.ui.activities;

import com.app.R;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupListItem;
import com.calvilio.group.GroupListItemRestoreRequest;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class GroupListItemsSlideMenuListener implements OnSlideMenuItemClickListener {

    final GroupListItemsActivity activity;
    final GroupListItem item;

    GroupListItemsSlideMenuListener(GroupListItemsActivity activity, GroupListItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * The parameter item is the clicked menu entry, while this.item is the list item the menu was
     * opened for; only the this prefix tells them apart.
     */
    @Override
    public final void onItemClick(final SlidingMenuItem item, final int position) {
        switch (item.index) {
            default:
                break;

            case R.id.slide_menu_item_options_restore:
                ApiClient syncService = activity.syncService;
                String listUri = activity.listUri;
                // The restore request names the list and the item by their URIs.
                String itemKey = this.item.uri;
                ((GroupClient) syncService).send(new GroupListItemRestoreRequest(listUri, itemKey));
                break;

            case R.id.slide_menu_item_options_edit:
                activity.openEditItem(this.item.uri);
                break;

            // Status strings are sent capitalised: "Completed" here and "Pending" in the next
            // case.
            case R.id.slide_menu_item_options_mark_complete:
                ((GroupClient) activity.syncService).send(ActionFactory.updateListItem(activity.listUri, this.item.uri).setStatus("Completed"));
                break;

            case R.id.slide_menu_item_options_mark_incomplete:
                ((GroupClient) activity.syncService).send(ActionFactory.updateListItem(activity.listUri, this.item.uri).setStatus("Pending"));
                break;
        }
        // Closing runs after the switch, so the menu closes on every click, whether or not a case
        // handled it.
        activity.closeMenu();
    }
}
