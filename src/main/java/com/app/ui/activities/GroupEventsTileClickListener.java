/*
 * Handles a tap on the lobby's events tile: it logs the tap and opens GroupEventsActivity, passing
 * the lobby's group URI under the "groupUri" extra.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class GroupEventsTileClickListener implements View.OnClickListener {

  final GroupLobbyActivity activity;

  GroupEventsTileClickListener(GroupLobbyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppLogger.logGestureEvent("mGroupEventsTile Clicked", GroupLobbyActivity.class);
    Intent intent = new Intent(activity, GroupEventsActivity.class);
    intent.putExtra("groupUri", activity.getGroupUri());
    activity.startActivity(intent);
  }
}
