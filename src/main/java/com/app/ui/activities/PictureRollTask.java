/*
 * Finds the current picture's place in its group. It stores the picture count in groupSize, sorts
 * a copy of the group's pictures newest first, and sets pictureNumber to the one-based position of
 * the matching URI.
 */
package com.app.ui.activities;

import android.text.TextUtils;

import com.calvilio.group.Picture;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PictureRollTask extends BackgroundTask {

  @Override
  protected final void compute() {
    activity.groupSize = activity.appComponents.sessionStore.queryPictures(
        activity.getGroupUri()).get().size();

    ItemList<Picture> pictureList = activity.appComponents.sessionStore.queryPictures(
        activity.getGroupUri());
    // The sort is applied to this copy, not to the list returned by get().
    final List<Picture> sortList = new ArrayList<Picture>();
    sortList.addAll(pictureList.get());
    CommentTimeComparator comparator =
        new CommentTimeComparator(this);
    Collections.sort(sortList, comparator);
    for (int i = 0; i < sortList.size(); i++) {
      Picture curPic = sortList.get(i);
      if (TextUtils.equals(curPic.uri,
          activity.pictureUri)) {
        // If the picture is the third newest, i is 2 and pictureNumber becomes 3; with no match
        // the previous value stays.
        activity.pictureNumber = i + 1;
      }
    }
  }

  PictureRollTask(GroupPictureCommentsActivity activity) {
    super();
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
