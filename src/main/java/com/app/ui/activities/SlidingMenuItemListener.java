/*
 * Carries out the picture menu actions listed in its comment. Favourite changes go out as requests
 * through the session store cast to GroupClient, and the gallery save is tried only while external
 * storage is mounted.
 */
package com.app.ui.activities;

import android.os.Environment;

import com.calvilio.group.GroupPictureFavoriteTagAddRequest;
import com.calvilio.group.GroupPictureFavoriteTagRemoveRequest;
import com.calvilio.group.GroupClient;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.util.image.ImageUtils;

final class SlidingMenuItemListener implements
                                    OnSlideMenuItemClickListener {

  /**
   * Tag 0 sends the comment, 1 toggles favourite, 2 saves to the gallery, 3 shares; unknown tags
   * do nothing. Only tag 3 leaves the menu open.
   */
  @Override
  public final void onItemClick(SlidingMenuItem item, int actionTag) {
    switch (actionTag) {
      case 0:
        activity.sendComment();
        activity.closeMenu();
        break;
      case 1:
        // The current favourite flag picks a remove or an add request; this code does not change
        // the flag itself.
        if (activity.pictureInfo.favorite) {
          ((GroupClient) activity.appComponents.sessionStore).send(
              new GroupPictureFavoriteTagRemoveRequest(
                  activity.pictureUri));
        } else {
          ((GroupClient) activity.appComponents.sessionStore).send(
              new GroupPictureFavoriteTagAddRequest(
                  activity.pictureUri));
        }
        activity.closeMenu();
        break;
      case 2:
        // If storage is not mounted, nothing is saved and no message is shown, but the menu still
        // closes.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
          // The MIME type is derived from the same full-size path that is being saved.
          ImageUtils.saveImageToGallery(activity.pictureInfo.picturePathFullsize,
                  activity,
                  ImageUtils.getMimeTypeFromPath(activity.pictureInfo.picturePathFullsize)
          );
        }
        activity.closeMenu();
        break;
      case 3:
        activity.sharePicture();
        break;
      default:
        break;
    }
  }

  SlidingMenuItemListener(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
