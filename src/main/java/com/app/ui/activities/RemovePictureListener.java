package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;

/**
 * The remove item asks the core to clear the display picture (an avatar change with no file) and
 * closes the viewer. As a click listener, it serves a menu's bottom item.
 */
final class RemovePictureListener implements OnSlideMenuItemClickListener, View.OnClickListener
{
    private final AvatarViewerActivity activity;

    RemovePictureListener(final AvatarViewerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final SlidingMenuItem item, final int position)
    {
        AppLogger.logGestureEvent("remove picture clicked", AvatarViewerActivity.class);
        this.activity.profileService.deleteRequest(InvitationsLoader.createRequestChangeAvatar("", ""));
        this.activity.finish();
    }

    @Override
    public final void onClick(final View view)
    {
        onItemClick(null, -1);
    }
}
