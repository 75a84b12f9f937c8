/*
 * Builds the list that the groups grid shows by merging the fragment's groups and pending restores
 * into one list sorted by label. The result stays empty while either source is still pending. Once
 * both have loaded, the empty-state layout is attached to the grid the first time, so an empty
 * result then shows that layout instead of a blank grid.
 */
package com.calvilio.ui.channels;

import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.calvilio.livelist.DerivedList;
import com.calvilio.group.Group;
import com.calvilio.group.GroupRestore;
import com.app.observable.ItemList;

final class GroupListLoader extends DerivedList<GroupListItem> {
  final GroupsFragment fragment;

  GroupListLoader(GroupsFragment fragment2) {
    this.fragment = fragment2;
  }

  @Override
  protected final List<GroupListItem> compute() {
    ArrayList<GroupListItem> list = new ArrayList<>();
    // The result stays empty until both lists have finished loading.
    boolean pending = true;
    boolean groupsPending;
    ItemList<Group> groups = this.fragment.groupManager.queryGroups();
    if (groups.isPending()) {
      groupsPending = true;
    } else {
      for (int i = 0; i < groups.size(); i++) {
        list.add(new GroupListItem((Group) groups.get(i)));
      }
      groupsPending = false;
    }
    ItemList<GroupRestore> groupRestores = this.fragment.groupManager.queryRestoreStatuses();
    if (!groupRestores.isPending()) {
      for (int i2 = 0; i2 < groupRestores.size(); i2++) {
        list.add(new GroupListItem((GroupRestore) groupRestores.get(i2)));
      }
      // pending clears only once restores are loaded, and then takes the groups' flag. For
      // example, loaded groups with pending restores leave pending true, and the list is
      // discarded.
      pending = groupsPending;
    }
    if (pending) {
      list = new ArrayList<>();
    } else {
      // The null check attaches the empty view only once, on the first complete load.
      if (this.fragment.groupsGrid.getEmptyView() == null) {
        this.fragment.emptyLayout.setVisibility(View.VISIBLE);
        this.fragment.groupsGrid.setEmptyView(this.fragment.emptyLayout);
      }
      Collections.sort(list, new GroupComparator(this));
    }
    return list;
  }
}
