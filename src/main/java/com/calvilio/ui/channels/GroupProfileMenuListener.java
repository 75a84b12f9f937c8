/*
 * Handles taps in a group's slide menu. Only the view-profile item acts: it closes the menu and
 * opens the group's profile screen with the group's uri. Any other item is ignored.
 */
package com.calvilio.ui.channels;

import android.content.Intent;

import com.app.R;
import com.calvilio.group.Group;
import com.app.ui.activities.GroupProfileActivity;
import com.app.ui.activities.MainActivity;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class GroupProfileMenuListener implements OnSlideMenuItemClickListener {
  final MainActivity activity;
  final Group group;
  final GroupsFragment fragment;

  GroupProfileMenuListener(GroupsFragment groupsFragment, MainActivity mainActivity, Group group2) {
    this.fragment = groupsFragment;
    this.activity = mainActivity;
    this.group = group2;
  }

  @Override
  public final void onItemClick(SlidingMenuItem slidingMenuItem, int i) {
    // The item's index field holds a view id, which is compared against the menu item resource id.
    switch (slidingMenuItem.index) {
      case R.id.slide_menu_item_groups_view_profile:
        this.activity.hideSlideMenu();
        Intent intent = new Intent(this.activity, GroupProfileActivity.class);
        intent.putExtra("groupUri", this.group.uri);
        this.fragment.startActivity(intent);
        return;
      default:
        return;
    }
  }
}
