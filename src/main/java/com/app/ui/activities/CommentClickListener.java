/*
 * Tapping any comment in the list logs the gesture and dismisses input, either the emoticon panels
 * or the soft keyboard. The tapped position, id and view are ignored, so every row behaves the
 * same.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.Logger;
import com.app.util.ActivityUtils;

final class CommentClickListener implements
                                 AdapterView.OnItemClickListener {

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Logger.logGestureEvent("comment click",
        GroupPictureCommentsActivity.class);
    // Close the emoticon panel if it is showing, otherwise hide the keyboard.
    if (activity.emoticonPanel.isShowing()) {
      activity.emoticonPanel.hideEmoticonPanels();
    } else {
      ActivityUtils.hideKeyboard(activity);
    }
  }

  CommentClickListener(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
