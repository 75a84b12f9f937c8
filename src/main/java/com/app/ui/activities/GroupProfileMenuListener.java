/*
 * Menu callbacks for the group profile screen. Showing the menu notifies the activity, and
 * selecting entry 0 opens ShowGroupBarCodeActivity with the group URI as an extra. Any other index
 * does nothing.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.ui.SelectionCallbacks;

final class GroupProfileMenuListener extends SelectionCallbacks {

   final GroupProfileActivity activity;

  GroupProfileMenuListener(GroupProfileActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onShow() {
    activity.onMenuShown();
  }

  @Override
  public final void onSelected(final int index) {
    switch (index) {
      case 0: {
        final Intent intent = new Intent( activity , ShowGroupBarCodeActivity.class );
        intent.putExtra( "groupUri" , activity.getGroupUri() );
        activity.startActivity( intent );
        break;
      }
    }
  }
}
