/*
 * Handles the comment action menu. Tag 0 copies the selected comment to the clipboard and shows a
 * confirmation toast; any tag, known or not, then closes the menu.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.util.ActivityUtils;

final class CopyCommentMenuListener implements
                                    OnSlideMenuItemClickListener {

  @Override
  public final void onItemClick(SlidingMenuItem item, int actionTag) {
    switch (actionTag) {
      case 0:
        activity.copyCommentToClipboard();
        ActivityUtils.showToast(activity,
                               activity.getString(R.string.comment_copied)
        );
        break;
      default:
        break;
    }
    // This runs for every tag, so an unrecognised item still dismisses the menu.
    activity.closeMenu();
  }

  CopyCommentMenuListener(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
