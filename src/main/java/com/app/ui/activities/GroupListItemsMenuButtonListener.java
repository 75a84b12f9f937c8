/*
 * Handles the hardware menu button on the items screen by toggling: it closes the menu when the
 * sliding menu is showing and opens the list slide menu otherwise.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.slidingmenu.lib.a.b;

final class GroupListItemsMenuButtonListener
    implements b
{
    final GroupListItemsActivity activity;

    GroupListItemsMenuButtonListener(GroupListItemsActivity groupitemsactivity)
    {
        super();
        activity = groupitemsactivity;
    }

    @Override
    public void a()
    {
        AppLogger.logGestureEvent("onHardwareMenuButtonClicked", GroupListItemsActivity.class);
        // The showing state is read from the sliding menu itself on each press.
        if (activity.getSlidingMenu().isMenuShowing())
        {
            activity.closeMenu();
            return;
        } else
        {
            activity.showListSlideMenu();
            return;
        }
    }
}
