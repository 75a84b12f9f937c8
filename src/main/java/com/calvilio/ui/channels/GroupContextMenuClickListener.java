/*
 * Handles the bottom item of a group's slide menu. It logs the tap, closes the slide menu, and
 * then opens a delete dialog for the group given at construction.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.Group;
import com.app.ui.activities.GroupDeleteDialog;
import com.app.ui.activities.MainActivity;

final class GroupContextMenuClickListener implements View.OnClickListener {
  final MainActivity activity;
  final Group group;
  final GroupsFragment fragment;

  GroupContextMenuClickListener(GroupsFragment groupsFragment, MainActivity mainActivity, Group group2) {
    this.fragment = groupsFragment;
    this.activity = mainActivity;
    this.group = group2;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("createGroupContextSlideMenu BottomItem Clicked", GroupsFragment.class);
    this.activity.hideSlideMenu();
    // The false flag is passed to the dialog unchanged; GroupDeleteDialog decides what it means.
    new GroupDeleteDialog(this.activity, this.group, false).show();
  }
}
