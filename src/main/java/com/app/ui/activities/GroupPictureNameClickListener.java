/*
 * Handles a tap on the group name in the picture screen's bar by logging it and opening the group
 * profile.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupPictureNameClickListener implements View.OnClickListener {

  final GroupPictureActivity activity;

  GroupPictureNameClickListener(GroupPictureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppLogger.logGestureEvent("barGroupName Clicked", GroupPictureActivity.class);
    activity.openGroupProfile();
  }
}
