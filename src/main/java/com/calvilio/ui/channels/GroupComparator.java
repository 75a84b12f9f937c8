/*
 * Orders group list items alphabetically by their label, ignoring case, so groups and pending
 * restores sort together.
 */
package com.calvilio.ui.channels;

import java.util.Comparator;

final class GroupComparator implements Comparator {
  final GroupListLoader loader;

  GroupComparator(GroupListLoader groupListLoader) {
    this.loader = groupListLoader;
  }

  @Override
  public final int compare(Object obj, Object obj2) {
    return ((GroupListItem) obj).label.compareToIgnoreCase(((GroupListItem) obj2).label);
  }
}
