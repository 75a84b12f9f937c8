/*
 * Runs in the background to reload a group from the session store. Only if the group exists does
 * it fill the profile header with admin action visibility, icon, name and member count.
 */
package com.app.ui.activities;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.group.Group;
import com.app.util.TriState;

final class GroupProfileRefreshTask extends BackgroundTask {

   final GroupProfileActivity activity;

  GroupProfileRefreshTask(GroupProfileActivity activity) {
    super( (byte) 0 );
    this.activity = activity;
  }

  @Override
  protected final void doInBackground() {
    final Group contact = activity.appComponent.sessionStore.getGroup(activity.getGroupUri());
    // Any exists value other than YES leaves the views unchanged.
    if (contact.exists == TriState.YES ) {
      // The first footer action is hidden unless the user is an admin.
      activity.footerActionBar.setActionHidden( 0 , !contact.isAdmin );
      Drawable image = null;
      if ( !contact.iconPath.isEmpty() ) {
        image = Drawable.createFromPath( contact.iconPath );
      }
      // A missing or undecodable icon file falls back to the bundled icon at iconIndex in
      // group_icons.
      if ( image == null ) {
        final TypedArray imageDrawables = activity.getResources().obtainTypedArray( R.array.group_icons );
        image = imageDrawables.getDrawable((int) contact.iconIndex );
        imageDrawables.recycle();
      }
      activity.groupIcon.setImageDrawable(image);
      activity.groupName.setText(contact.name);
      activity.memberCount.setText(String.valueOf(activity.appComponent.sessionStore.queryMembers(activity.getGroupUri()).get().size()));
    }
  }
}
