/*
 * Logs a tap on the group name bar and opens the group profile.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupNameClickListener implements View.OnClickListener {
    final GroupLobbyActivity activity;

    GroupNameClickListener(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("barGroupName Clicked", GroupLobbyActivity.class);
        activity.openGroupProfile();
    }
}
