/*
 * Handles a tap on the picture screen's bar icon by logging the gesture and opening the group's
 * profile.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupPictureIconClickListener implements View.OnClickListener {

  final GroupPictureActivity activity;

  GroupPictureIconClickListener(GroupPictureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppLogger.logGestureEvent("barGroupIcon Clicked", GroupPictureActivity.class);
    activity.openGroupProfile();
  }
}
