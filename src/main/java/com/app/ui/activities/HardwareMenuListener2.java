/*
 * Logs a hardware menu button press and toggles the menu: if the sliding menu is showing it
 * closes, otherwise the picture menu opens.
 */
package com.app.ui.activities;

import com.app.Logger;

final class HardwareMenuListener2 implements
                                  com.slidingmenu.lib.a.b {

  @Override
  public final void a() {
    Logger.logGestureEvent("onHardwareMenuButtonClicked",
        GroupPictureCommentsActivity.class);
    if (activity.getSlidingMenu().isMenuShowing()) {
      activity.closeMenu();
    } else {
      activity.showPictureMenu();
    }
  }

  HardwareMenuListener2(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
