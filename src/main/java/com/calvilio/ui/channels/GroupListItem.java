/*
 * Wraps either a group or a pending group restore for the grid. It keeps the name used for sorting
 * and a type tag that tells callers how to cast the data.
 */
package com.calvilio.ui.channels;

import com.app.request.model.JsonRecord;
import com.calvilio.group.Group;
import com.calvilio.group.GroupRestore;

final class GroupListItem {
  final String label;
  final JsonRecord data;
  final GroupItemType type;

  public GroupListItem(Group group) {
    this.type = GroupItemType.GROUP;
    this.label = group.name;
    this.data = group;
  }

  public GroupListItem(GroupRestore restore) {
    this.type = GroupItemType.GROUP_RESTORE;
    this.label = restore.groupName;
    this.data = restore;
  }
}
