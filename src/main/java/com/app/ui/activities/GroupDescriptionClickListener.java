/*
 * Logs a tap on the group description bar and opens the group profile, the same action
 * GroupNameClickListener takes for the name bar.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupDescriptionClickListener implements View.OnClickListener {
    final GroupLobbyActivity activity;

    GroupDescriptionClickListener(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("barGroupDescription Clicked", GroupLobbyActivity.class);
        activity.openGroupProfile();
    }
}
