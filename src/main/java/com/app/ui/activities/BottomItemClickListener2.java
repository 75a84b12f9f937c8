package com.app.ui.activities;

import android.view.View;

import com.app.Logger;

final class BottomItemClickListener2 implements View.OnClickListener {

  /**
   * The bottom item of the picture menu is delete: it runs the delete permission check, which
   * closes the menu.
   */
  @Override
  public final void onClick(View v) {
    Logger.logGestureEvent("SecondarySlideMenu bottom Item Clicked",
        GroupPictureCommentsActivity.class);
    activity.deletePermissionCheck.start();

  }

  BottomItemClickListener2(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
