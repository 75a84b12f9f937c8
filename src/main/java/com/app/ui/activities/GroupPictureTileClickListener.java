/*
 * Handles a tap on the lobby's picture tile: it logs the tap and opens GroupPictureActivity,
 * passing the lobby's group URI under the "groupUri" extra.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class GroupPictureTileClickListener implements View.OnClickListener {

  final GroupLobbyActivity activity;

  GroupPictureTileClickListener(GroupLobbyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppLogger.logGestureEvent("mGroupPictureTile Clicked", GroupLobbyActivity.class);
    Intent intent = new Intent(activity, GroupPictureActivity.class);
    intent.putExtra("groupUri", activity.getGroupUri());
    activity.startActivity(intent);
  }
}
