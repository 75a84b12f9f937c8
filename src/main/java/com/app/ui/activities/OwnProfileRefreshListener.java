package com.app.ui.activities;

import com.calvilio.ui.channels.RefreshListener;

/**
 * The profile fragment's save button: the name and the fragment are saved and the screen closes.
 */
final class OwnProfileRefreshListener implements RefreshListener
{
    private final OwnProfileActivity activity;

    OwnProfileRefreshListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onRefresh()
    {
        this.activity.saveAndClose();
    }
}
