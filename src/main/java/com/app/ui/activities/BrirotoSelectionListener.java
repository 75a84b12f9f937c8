package com.app.ui.activities;

import com.app.ui.SelectionListener;
import com.briroto.android.api.GUser;

/**
 * Centers the map on the user picked in the selector, or on everyone when none is picked.
 */
final class BrirotoSelectionListener implements SelectionListener
{
    final BrirotoViewerActivity activity;

    BrirotoSelectionListener(BrirotoViewerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onUserSelected(GUser user)
    {
        if (user != null)
        {
            activity.map.centerOnUser(user, true);
        }
        else
        {
            activity.map.center(false);
        }
    }
}
