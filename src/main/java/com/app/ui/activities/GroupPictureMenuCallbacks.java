/*
 * Menu callbacks for GroupPictureActivity: showing the menu finishes the activity, item 0 closes
 * the menu and opens the image picker, and item 1 closes it and starts the camera.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class GroupPictureMenuCallbacks extends SelectionCallbacks {

  final GroupPictureActivity activity;

  GroupPictureMenuCallbacks(GroupPictureActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onShow() {
    activity.finish();
  }

  @Override
  public void onSelected(int id) {
    // Any other id is ignored.
    switch (id) {
      case 0: {
        activity.closeMenu();
        activity.startImagePicker();
        break;
      }
      case 1: {
        activity.closeMenu();
        activity.startCamera();
        break;
      }
    }
  }
}
