/*
 * Lets a tap on the screen's root view dismiss input. It behaves like CommentClickListener but
 * logs under the rootView name.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.Logger;
import com.app.util.ActivityUtils;

final class RootClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View arg0) {
    Logger.logGestureEvent("rootView Clicked",
        GroupPictureCommentsActivity.class);
    // Close the emoticon panel if it is showing, otherwise hide the keyboard.
    if (activity.emoticonPanel.isShowing()) {
      activity.emoticonPanel.hideEmoticonPanels();
    } else {
      ActivityUtils.hideKeyboard(activity);
    }
  }

  RootClickListener(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
