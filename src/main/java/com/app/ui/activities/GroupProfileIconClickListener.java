/*
 * Tapping the group icon logs the gesture and opens GroupsIconActivity for a result. The result
 * comes back to the profile activity tagged with request code 1.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class GroupProfileIconClickListener implements View.OnClickListener {

  final GroupProfileActivity activity;

  GroupProfileIconClickListener(GroupProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    AppLogger.logGestureEvent("mBarGroupIcon Clicked", GroupProfileActivity.class);
    Intent intent = new Intent( activity , GroupsIconActivity.class );
    activity.startActivityForResult( intent , 1 );
  }
}
