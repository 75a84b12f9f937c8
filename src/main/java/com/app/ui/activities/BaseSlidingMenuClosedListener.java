/*
 * Registered as the menu's on-closed listener; its callback first logs a gesture event tagged with
 * BaseSlidingMenuActivity, then calls the activity's onMenuClosed hook.
 */
package com.app.ui.activities;

import com.app.AppLogger;

final class BaseSlidingMenuClosedListener
    implements com.slidingmenu.lib.i
{

    final BaseSlidingMenuActivity activity;

    BaseSlidingMenuClosedListener(BaseSlidingMenuActivity basesldingmenuactivity)
    {
        activity = basesldingmenuactivity;
    }

    @Override
    public final void a()
    {
        AppLogger.logGestureEvent("Sliding menu closed", BaseSlidingMenuActivity.class);
        activity.onMenuClosed();
    }
}
