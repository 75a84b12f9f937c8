/*
 * Reacts to every slide-menu item tap in AvatarViewerActivity the same way, whatever the item or
 * position. It logs the gesture, hides the slide menu, then asks the activity to open the profile
 * icon source.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class AvatarViewerMenuListener implements OnSlideMenuItemClickListener
{
    private final AvatarViewerActivity activity;

    AvatarViewerMenuListener(final AvatarViewerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final SlidingMenuItem gridItem, final int position)
    {
        AppLogger.logGestureEvent("slide menu onItemClick", AvatarViewerActivity.class);

        this.activity.hideSlideMenu();

        this.activity.openProfileIconSource();
    }
}
