/*
 * Builds the sections of the group picture grid from the session store's pictures. It adds an
 * optional "recent" section of at most gridColumns commented pictures, most recent comment first,
 * followed by an "all" section sorted by timestamp, newest first. When the query reports an error,
 * the list of sections is empty.
 */
package com.app.ui.activities;

import com.calvilio.livelist.DerivedList;
import com.calvilio.group.Picture;
import com.app.observable.ItemList;
import com.app.ui.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

final class GroupPictureSectionsLoader extends DerivedList<Section<GroupPictureKey, PictureSectionType>> {

  GroupPictureSectionsLoader(GroupPictureActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected List<Section<GroupPictureKey, PictureSectionType>> compute() {
    ItemList<Picture> items = activity.appComponents.sessionStore.queryPictures(activity.getGroupUri());
    List<Section<GroupPictureKey, PictureSectionType>> sections
        = new ArrayList<Section<GroupPictureKey, PictureSectionType>>();
    // On a query error not even the all section is returned.
    if (!items.hasError()) {
      // With gridColumns zero or less, the recent section is skipped.
      if (activity.gridColumns > 0) {
        TreeSet<Picture> recentItemSet =  new TreeSet<Picture>(new RecentPicturesComparator(this));
        Picture lastPicture = null;
        // Example with gridColumns 3 and comment timestamps 5, 9, 2, 7: the set grows to {9, 5, 2}
        // with last 2. Then 7 beats 2 and is added, and the overflow drops 2, leaving {9, 7, 5}
        // with last 5. lastPicture is always set by the time the set is full.
        for (Picture picture : items.getItems()) {
          // only actually commented pictures are considered "recently updated"
          if (picture.lastCommentTimestamp > 0) {
            // only add picture to "Recently Updated" list if set not full, or latest picture sorted in
            // set
            if (recentItemSet.size() < activity.gridColumns
                || picture.lastCommentTimestamp > lastPicture.lastCommentTimestamp) {
              // Pictures with equal lastCommentTimestamp compare as equal, so TreeSet.add keeps
              // only the first of them.
              recentItemSet.add(picture);
              // if there are too many elements in set, remove last
              if (recentItemSet.size() > activity.gridColumns) {
                recentItemSet.remove(recentItemSet.last());
              }
              // set the new last picture as the latest picture for comparison
              lastPicture = recentItemSet.last();
            }
          }
        }
        List<GroupPictureKey> recentItems = new ArrayList<GroupPictureKey>();
        for (Picture picture : recentItemSet) {
          recentItems.add(new GroupPictureKey(picture, PictureSectionType.RecentPictures));
        }
        // When no picture has a comment, only the all section is returned.
        if (!recentItems.isEmpty()) {
          sections.add(new Section<GroupPictureKey, PictureSectionType>(recentItems,
                                                                       PictureSectionType.RecentPictures));
        }
      }

      List<Picture> allItems = new ArrayList<Picture>();
      allItems.addAll(items.getItems());
      // Sorts a copy, so the list returned by getItems isn't reordered.
      Collections.sort(allItems, new AllPicturesComparator(this));
      List<GroupPictureKey> all = new ArrayList<GroupPictureKey>();
      for (Picture item : allItems) {
        all.add(new GroupPictureKey(item, PictureSectionType.AllPictures));
      }
      sections.add(new Section<GroupPictureKey, PictureSectionType>(all,
                                                                   PictureSectionType.AllPictures));
    }
    return sections;
  }

  final GroupPictureActivity activity;
}
