package com.app.ui.activities;

import android.view.View;

import com.app.Logger;

final class BottomItemClickListener2 implements View.OnClickListener {

  /**
   * A click on the secondary menu's bottom item only logs and closes the comment menu.
   */
  @Override
  public final void onClick(View v) {
    Logger.logGestureEvent("SecondarySlideMenu bottom Item Clicked",
        GroupPictureCommentsActivity.class);
    activity.commentMenu.close();

  }

  BottomItemClickListener2(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
