/*
 * Background task whose every update recomputes the filter counts on the list items screen.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class GroupListItemsRefreshTask extends BackgroundTask {
    final GroupListItemsActivity activity;

    GroupListItemsRefreshTask(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void update() {
        activity.refreshFilterCounts();
    }
}
