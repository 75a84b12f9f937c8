/*
 * Comparator that sorts Picture objects newest first for PictureRollTask.
 */
package com.app.ui.activities;

import com.calvilio.group.Picture;

import java.util.Comparator;

final class CommentTimeComparator implements Comparator {

  @Override
  public final int compare(Object lhs, Object rhs) {
    Picture lhsPic = (Picture) lhs;
    Picture rhsPic = (Picture) rhs;
    // A left timestamp of 200 and a right one of 100 give -100, so the newer left picture sorts
    // first.
    return (int) (rhsPic.timestamp - lhsPic.timestamp);
  }

  CommentTimeComparator(PictureRollTask activity) {
    this.activity = activity;
  }

  final PictureRollTask activity;
}
