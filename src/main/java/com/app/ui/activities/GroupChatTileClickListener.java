/*
 * Handles a tap on the lobby's chat tile by logging it and calling
 * GroupLobbyActivity.refreshMembersData with the lobby activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupChatTileClickListener implements View.OnClickListener {

  final GroupLobbyActivity activity;

  GroupChatTileClickListener(GroupLobbyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppLogger.logGestureEvent("mGroupChatTile Clicked", GroupLobbyActivity.class);
    GroupLobbyActivity.refreshMembersData(activity);
  }
}
