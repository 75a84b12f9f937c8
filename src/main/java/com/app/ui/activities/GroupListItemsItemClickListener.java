/*
 * Opens the editor for a tapped list item unless the item is marked deleted, in which case the tap
 * does nothing.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.calvilio.group.GroupListItem;

final class GroupListItemsItemClickListener implements AdapterView.OnItemClickListener {
    final GroupListItemsActivity activity;

    GroupListItemsItemClickListener(GroupListItemsActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item must be non-null here, because unlike the long-click listener this method does
        // no null check.
        GroupListItem item = (GroupListItem) parent.getItemAtPosition(position);
        if (!item.deleted) {
            activity.openEditItem(item.uri);
        }
    }
}
