/*
 * Refreshes the picture comments screen from the session store, but only when the picture's status
 * is YES. It then fills the roll count, caption and date and marks the picture read. It also loads
 * the full-size image sized to the screen width and the top container height, and sets the
 * favourite badge. Finally it switches between the no-comments text and the comment list, and
 * updates the edit menu visibility.
 */
package com.app.ui.activities;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import com.app.R;
import com.calvilio.group.Message;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.app.util.TriState;
import com.calvilio.util.image.ImageFetcher;

import java.util.List;

final class RefreshViewsTask extends BackgroundTask {

  @Override
  protected final void compute() {
    activity.appComponents.sessionStore.queryPictures(
        activity.getGroupUri());
    activity.pictureInfo = activity.appComponents.sessionStore
        .getPicture(activity.pictureUri, activity.getGroupUri());
    if (activity.pictureInfo.status == TriState.YES) {
      // The roll count formats pictureNumber and groupSize as PictureRollTask last set them, using
      // the string resource as the format.
      activity.rollCountText
          .setText(
              String
                  .format(
                      activity
                          .getResources()
                          .getString(
                              R.string.group_picture_roll_count),
                      activity.pictureNumber,
                      activity.groupSize));

      activity.captionText
          .setText(activity.pictureInfo.caption);
      activity.dateAddedText
          .setText(activity.getDateAddedText());
      activity.markPictureRead();
      // An empty full-size path skips the image and the favourite badge, leaving both as they
      // were.
      if (!activity.pictureInfo.picturePathFullsize.isEmpty()) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
            .getDefaultDisplay().getMetrics(
            displayMetrics);
        // Sampling targets the full screen width and the fixed top container height rather than
        // the view's own measured size.
        int width = displayMetrics.widthPixels;
        int height = activity.getResources().
            getDimensionPixelSize(
                R.dimen.group_picture_comment_top_comment_container_height);
        Bitmap bitmap = ImageFetcher
            .decodeSampledBitmap(
                activity.pictureInfo.picturePathFullsize,
                width, height);
        activity.pictureToComment
            .setImageBitmap(bitmap);
        activity.likingImage
            .setVisibility(activity.pictureInfo.favorite ?
                               View.VISIBLE :
                               View.GONE);
      }

      ItemList<Message> conversations =
          activity.appComponents.sessionStore.queryPictureComments(
              activity.pictureUri);
      // With no comments, the placeholder text shows in place of the list; with any comment, the
      // list shows instead.
      if (conversations.get().size()
          == 0) {
        activity.noCommentText
            .setVisibility(View.VISIBLE);
        activity.commentList
            .setVisibility(View.GONE);
      } else {
        activity.noCommentText
            .setVisibility(View.GONE);
        activity.commentList
            .setVisibility(View.VISIBLE);
      }
      activity
          .setEditSlidingMenuVisibility(
              activity.shouldShowEditMenu());
    }
  }

  RefreshViewsTask(GroupPictureCommentsActivity activity) {
    super();
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
