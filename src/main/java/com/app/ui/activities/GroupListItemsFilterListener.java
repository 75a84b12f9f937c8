/*
 * Stores the chosen filter position in the activity and rebuilds its adapter; the mode must be set
 * first so the rebuilt adapter uses it.
 */
package com.app.ui.activities;

import com.app.ui.OnPositionSelectedListener;

final class GroupListItemsFilterListener implements OnPositionSelectedListener {
    final GroupListItemsActivity activity;

    GroupListItemsFilterListener(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositionSelected(int position) {
        activity.filterMode = position;
        activity.resetAdapter();
    }
}
