/*
 * Handles a tap on the group description in the picture screen's bar by logging it and opening the
 * group profile.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupPictureDescriptionClickListener implements View.OnClickListener {

  final GroupPictureActivity activity;

  GroupPictureDescriptionClickListener(GroupPictureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppLogger.logGestureEvent("barGroupDescription Clicked", GroupPictureActivity.class);
    activity.openGroupProfile();
  }
}
