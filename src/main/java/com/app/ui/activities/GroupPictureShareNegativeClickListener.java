/*
 * Handles the header's negative button on the share screen. It logs the gesture against the share
 * activity class and closes the activity without choosing a group.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupPictureShareNegativeClickListener implements View.OnClickListener {

   final GroupPictureShareActivity activity;

  GroupPictureShareNegativeClickListener(GroupPictureShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    AppLogger.logGestureEvent( "headerButtonActionBar Negative Button Clicked" , GroupPictureShareActivity.class );
    activity.finish();
  }
}
