/*
 * Background task that copies the current group's icon, name, description and section markers from
 * the group service into GroupLobbyActivity's views. When the group is not known to exist, no view
 * changes.
 */
package com.app.ui.activities;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.app.R;
import com.calvilio.group.GroupClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupClearSplatGroupListRequest;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;

final class GroupLobbyRefresher extends BackgroundTask {

  final GroupLobbyActivity activity;

  GroupLobbyRefresher(GroupLobbyActivity activity) {
    super((byte) 0);
    this.activity = activity;
  }

  @Override
  protected void onUpdate() {
    Group group = activity.groupService.getGroup(activity.getGroupUri());
    // Any other TriState leaves every view as it was.
    if (group.exists == TriState.YES) {
      Drawable icon = null;
      // A stored icon file is used first; createFromPath returns null when the file can't be
      // decoded, and that case falls through to the built-in icons.
      if (!group.iconPath.isEmpty()) {
        icon = Drawable.createFromPath(group.iconPath);
      }
      if (null == icon) {
        // Picks the built-in icon at iconIndex in the group_icons array; recycle must come after
        // the read, since it frees the TypedArray.
        TypedArray array = activity.getResources().obtainTypedArray(R.array.group_icons);
        icon = array.getDrawable((int) group.iconIndex);
        array.recycle();
      }
      activity.groupIcon.setImageDrawable(icon);
      activity.groupName.setText(group.name);
      activity.groupDescription.setText(group.description);
      // An empty or null description hides the view, so it takes no space.
      activity.groupDescription.setVisibility(android.text.TextUtils.isEmpty(group.description)
                                              ? View.GONE
                                              : View.VISIBLE);

      // When hasSplat is set, a GroupClearSplatGroupListRequest is sent for this group; the four
      // section markers below are set on their own, whatever this flag is.
      if (group.hasSplat) {
        ((GroupClient) activity.groupService).send(new GroupClearSplatGroupListRequest(activity.getGroupUri()));
      }
      activity.chatSplat.setVisibility(group.hasChat ? View.VISIBLE : View.GONE);
      activity.pictureSplat.setVisibility(group.hasPictures ? View.VISIBLE : View.GONE);
      activity.listSplat.setVisibility(group.hasLists ? View.VISIBLE : View.GONE);
      activity.eventSplat.setVisibility(group.hasEvents ? View.VISIBLE : View.GONE);
    }
  }
}
