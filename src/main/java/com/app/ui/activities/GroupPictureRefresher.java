/*
 * Background task that fills GroupPictureActivity's header from the session store with the group
 * icon, name, description and member count, then shows either the pictures grid or the empty
 * layout. It does nothing unless the group is known to exist.
 */
package com.app.ui.activities;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.app.R;
import com.calvilio.group.Group;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;

final class GroupPictureRefresher extends BackgroundTask {

  final GroupPictureActivity activity;

  GroupPictureRefresher(GroupPictureActivity activity) {
    super((byte) 0);
    this.activity = activity;
  }

  @Override
  protected void onUpdate() {
    Group group = activity.appComponents.sessionStore.getGroup(activity.getGroupUri());
    if (group.exists == TriState.YES) {
      Drawable icon = null;
      // A stored icon file is used first; createFromPath returns null for a file it can't decode,
      // which falls back to the built-in icons.
      if (!group.iconPath.isEmpty()) {
        icon = Drawable.createFromPath(group.iconPath);
      }
      if (null == icon) {
        // Picks the built-in icon at iconIndex in group_icons; recycle must follow the read, since
        // it frees the TypedArray.
        TypedArray array = activity.getResources().obtainTypedArray(R.array.group_icons);
        icon = array.getDrawable((int) group.iconIndex);
        array.recycle();
      }
      activity.groupIcon.setImageDrawable(icon);
      activity.groupName.setText(group.name);
      activity.groupDescription.setText(group.description);
      activity.groupDescription.setVisibility(android.text.TextUtils.isEmpty(group.description)
                                              ? View.GONE
                                              : View.VISIBLE);
      // Shows the number of members the session store returns for this group.
      activity.memberNumber.setText(String.valueOf(activity.appComponents.sessionStore.queryMembers(activity.getGroupUri()).getCount()));
      // Queries the pictures again rather than reading the grid's sections; with zero pictures the
      // empty layout takes the grid's place.
      if(activity.appComponents.sessionStore.queryPictures(activity.getGroupUri()).getCount()>0){
        activity.emptyLayout.setVisibility(View.GONE);
        activity.picturesGrid.setVisibility(View.VISIBLE);
      }else{
        activity.emptyLayout.setVisibility(View.VISIBLE);
        activity.picturesGrid.setVisibility(View.GONE);
      }

    }
  }
}
