/*
 * Background task that refreshes the footer actions and rebuilds the sliding menu items for the
 * main fragment.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class GroupLobbyReloadTask extends BackgroundTask {
    final GroupLobbyActivity activity;

    GroupLobbyReloadTask(GroupLobbyActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void update() {
        activity.updateFooterActions();
        GroupLobbyActivity.populateSlideMenu(activity, activity.getMainFragment());
    }
}
