/*
 * Orders pictures newest first by their timestamp, for the all-pictures section built by
 * GroupPictureSectionsLoader.
 */
package com.app.ui.activities;

import com.calvilio.group.Picture;
import com.app.util.ActivityUtils;

import java.util.Comparator;

final class AllPicturesComparator implements Comparator {
  @Override
  public int compare(Object obj1, Object obj2) {
    // Subtracts obj1's timestamp from obj2's, which reverses the order; both arguments must be
    // Picture or the cast throws.
    return ActivityUtils.signOf(((Picture)obj2).timestamp-((Picture)obj1).timestamp);
  }

  final GroupPictureSectionsLoader sectionLoader;

  AllPicturesComparator(GroupPictureSectionsLoader sectionLoader) {
    this.sectionLoader = sectionLoader;
  }
}
