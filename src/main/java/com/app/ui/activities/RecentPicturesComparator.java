/*
 * Orders pictures by lastCommentTimestamp, most recently commented first, for the recent-pictures
 * set in GroupPictureSectionsLoader.
 */
package com.app.ui.activities;

import com.calvilio.group.Picture;
import com.app.util.ActivityUtils;

import java.util.Comparator;

final class RecentPicturesComparator implements Comparator {
  @Override
  public int compare(Object obj1, Object obj2) {
    // Equal timestamps give zero, which a TreeSet treats as the same element.
    return ActivityUtils.signOf(((Picture)obj2).lastCommentTimestamp-((Picture)obj1).lastCommentTimestamp);
  }

  final GroupPictureSectionsLoader sectionLoader;

  RecentPicturesComparator(GroupPictureSectionsLoader sectionLoader) {
    this.sectionLoader=sectionLoader;
  }
}
