/*
 * On a click, closes the sliding menu by showing the content and then shows the invite options,
 * the same pair of calls that selection 0 makes in GroupLobbyActionListener.
 */
package com.app.ui.activities;

import android.view.View;

final class GroupLobbyClickListener implements View.OnClickListener {
    final GroupLobbyActivity activity;

    GroupLobbyClickListener(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        activity.showContent();
        GroupLobbyActivity.showInviteOptions(activity);

    }
}
