/*
 * Handles a tap on the lobby bar's group icon by logging the gesture and opening the group's
 * profile through the lobby activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupLobbyIconClickListener implements View.OnClickListener {

  final GroupLobbyActivity activity;

  GroupLobbyIconClickListener(GroupLobbyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppLogger.logGestureEvent("barGroupIcon Clicked", GroupLobbyActivity.class);
    activity.openGroupProfile();
  }
}
