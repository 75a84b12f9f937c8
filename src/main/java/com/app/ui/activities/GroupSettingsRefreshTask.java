/*
 * Background task that reloads the group from the group client into the activity's shared
 * groupSettings field. It refreshes the admin and settings sections only when the group is known
 * to exist.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;
import com.app.util.TriState;

final class GroupSettingsRefreshTask extends BackgroundTask {
    final GroupSettingsActivity activity;

    GroupSettingsRefreshTask(GroupSettingsActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected void execute() {
        activity.groupSettings = activity.groupClient.getGroup(activity.getGroupUri());
        // For any TriState other than YES, groupSettings is still replaced, but both sections keep
        // their earlier content.
        if (activity.groupSettings.exists == TriState.YES) {
            activity.updateAdminSection();
            activity.updateSettingsSection();
        }
    }
}
