/*
 * When the comment bar view gains focus, it logs the gesture and hides the activity's emoticon
 * panels; losing focus has no effect.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.Logger;

final class CommentBarFocusListener
    implements View.OnFocusChangeListener {

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      Logger.logGestureEvent("mCommentBar Focus Changed",
          GroupPictureCommentsActivity.class);
      activity.emoticonPanel.hideEmoticonPanels();
    }
  }

  CommentBarFocusListener(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
