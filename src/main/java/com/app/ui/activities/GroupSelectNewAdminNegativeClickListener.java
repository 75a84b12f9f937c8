/*
 * Handles the header's negative button on the new-admin screen by logging the gesture and closing
 * the activity, so no add-admin or leave action is sent.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupSelectNewAdminNegativeClickListener implements View.OnClickListener {

   final GroupSelectNewAdminActivity activity;

  GroupSelectNewAdminNegativeClickListener(GroupSelectNewAdminActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    AppLogger.logGestureEvent( "mHeaderActionBar NegativeButton Clicked", GroupSelectNewAdminActivity.class);
    activity.finish();
  }
}
