/*
 * Toggles on each call. If the activity's sliding menu is showing, it closes the menu. Otherwise
 * it rebuilds the selected tab's section with the current subsection value, then refreshes the
 * activity and the tabs, in that order.
 */
package com.app.ui.activities;

import com.app.Logger;
import com.app.util.ActivityUtils;
import com.slidingmenu.lib.a.b;

final class HardwareMenuButtonListener3
  implements b
{
  final MainActivity activity;
  
  HardwareMenuButtonListener3(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void a()
  {
    Logger.userAction("onHardwareMenuButtonClicked", MainActivity.class);
    if (this.activity.getSlidingMenu().isMenuShowing())
    {
      this.activity.closeSlideMenu();
      return;
    }
    this.activity.updateSectionFragment(this.activity.getSelectedTabId(), ((Integer)this.activity.currentSubSection.getValue()).intValue());
    ActivityUtils.refreshActivity(this.activity);
    this.activity.refreshTabs();
  }
}
