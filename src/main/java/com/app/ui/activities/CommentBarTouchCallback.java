/*
 * Touch callback for the comment bar. On start it makes the input visible unless the emoticon
 * panel is showing, and it keeps the activity's pendingHide flag cleared on finger down and set on
 * finger up.
 */
package com.app.ui.activities;

import android.view.MotionEvent;

import com.app.ui.TouchCallback;

final class CommentBarTouchCallback extends TouchCallback {

  @Override
  public final void onStart() {
    activity.setInputVisible(
        !activity.emoticonPanel.isShowing());
  }

  @Override
  public final void onTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      activity.pendingHide = false;
    } else if (ev.getAction() == MotionEvent.ACTION_UP) {
      activity.pendingHide = true;
    }
  }

  CommentBarTouchCallback(GroupPictureCommentsActivity activity) {
    super();
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
