/*
 * Forwards a click on one of the group profile's tabs to the activity's tab listener, which gets
 * the index fixed at construction, after logging the gesture.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * A tab of the group profile: selects it.
 */
final class GroupProfileTabClickListener implements View.OnClickListener {

  final GroupProfileActivity activity;
  final int index;

  GroupProfileTabClickListener(GroupProfileActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public final void onClick(View v) {
    AppLogger.logGestureEvent("groupProfileTab Clicked", GroupProfileActivity.class);
    activity.tabListener.onOptionSelected(index);
  }
}
