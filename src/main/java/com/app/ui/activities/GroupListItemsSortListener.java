/*
 * Stores the chosen sort position in the activity and rebuilds its adapter, setting the mode first
 * so the new adapter sorts by it.
 */
package com.app.ui.activities;

import com.app.ui.OnPositionSelectedListener;

final class GroupListItemsSortListener implements OnPositionSelectedListener {
    final GroupListItemsActivity activity;

    GroupListItemsSortListener(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositionSelected(int position) {
        activity.sortMode = position;
        activity.resetAdapter();
    }
}
