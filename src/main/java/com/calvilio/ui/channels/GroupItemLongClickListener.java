/*
 * Handles a long press on a grid entry. A group opens the group slide menu and a pending restore
 * opens the restore menu; the fragment builds both menus.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.AdapterView;

import com.calvilio.group.Group;
import com.calvilio.group.GroupRestore;

final class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final GroupsFragment fragment;

  GroupItemLongClickListener(GroupsFragment groupsFragment) {
    this.fragment = groupsFragment;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
    GroupListItem groupListItem = (GroupListItem) this.fragment.groupsAdapter.getItem(i);
    switch (groupListItem.type) {
      case GROUP: {
        Group group = (Group) groupListItem.data;
        GroupsFragment.showGroupMenu(this.fragment, group);
        break;
      }
      case GROUP_RESTORE:
        GroupsFragment.showPendingGroupMenu(this.fragment, (GroupRestore) groupListItem.data);
        break;
      default:
        break;
    }
    // Returning true marks the long press as consumed, so Android does not also deliver a normal
    // item click.
    return true;
  }
}
