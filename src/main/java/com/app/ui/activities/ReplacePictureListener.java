/*
 * Menu handler in the avatar viewer. A click logs the gesture and opens the profile icon source
 * picker; the item and position are ignored, and the viewer stays open.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;

/**
 * The replace item opens the picker for a new display picture.
 */
final class ReplacePictureListener implements OnSlideMenuItemClickListener
{
    private final AvatarViewerActivity activity;

    ReplacePictureListener(final AvatarViewerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final SlidingMenuItem item, final int position)
    {
        AppLogger.logGestureEvent("replace picture clicked", AvatarViewerActivity.class);
        this.activity.openProfileIconSource();
    }
}
