/*
 * Background task that sets activity.maxMembers from the global maxGroupMembersPerGroup setting,
 * falling back to a resource value.
 */
package com.app.ui.activities;

import org.json.JSONObject;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.util.GlobalData;
import com.app.util.TriState;

final class GroupLobbyMaxMembersTask extends BackgroundTask {
    final GroupLobbyActivity activity;

    GroupLobbyMaxMembersTask(GroupLobbyActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void update() {
        // The failsafe is used whenever the setting is not in the YES state, has no value object,
        // or lacks memberCount.
        int maxMembersFailSafe = activity.getResources().getInteger(R.integer.group_max_membership_failsafe);
        GlobalData globalData = activity.groupService.getGlobal("maxGroupMembersPerGroup");
        if (globalData.state == TriState.YES) {
            JSONObject json = globalData.getJson().optJSONObject("value");
            if (json != null) {
                // For example, a value of {"memberCount": 50} sets 50, while {} gets the failsafe
                // through optInt's default.
                activity.maxMembers = json.optInt("memberCount", maxMembersFailSafe);
            } else {
                activity.maxMembers = maxMembersFailSafe;
            }
        } else {
            activity.maxMembers = maxMembersFailSafe;
        }
    }
}
