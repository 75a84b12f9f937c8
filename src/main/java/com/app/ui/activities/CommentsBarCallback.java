/*
 * Passes comment bar events to GroupPictureCommentsActivity: a hide event opens the picture menu,
 * a show event finishes the activity, and a selection may send the comment.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class CommentsBarCallback extends SelectionCallbacks {

  @Override
  public final void onHide() {
    activity.showPictureMenu();
  }

  @Override
  public final void onShow() {
    activity.finish();
  }

  @Override
  public final void onSelected(int index) {
    // Only index 0, the send action, acts; other indexes are ignored.
    switch (index) {
      case 0:
        activity.sendComment();
        break;
      default:
        break;
    }
  }

  CommentsBarCallback(GroupPictureCommentsActivity activity) {
    super();
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
