/*
 * Long-pressing a list item fills the slide menu with that item's options and opens it, unless the
 * row has no item or its exists flag is NO.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.calvilio.group.GroupListItem;
import com.app.util.TriState;

final class GroupListItemsItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupListItemsActivity activity;

    GroupListItemsItemLongClickListener(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        GroupListItem item = (GroupListItem) parent.getItemAtPosition(position);
        if (item != null && item.exists != TriState.NO) {
            activity.showItemSlideMenu(activity.slideMenu, item);
            activity.openSlideMenu();
        }
        // Returning true consumes every long press, even when no menu opens, so no item click
        // follows it.
        return true;
    }
}
