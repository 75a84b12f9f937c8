/*
 * An InviteCallback that, when invoked, finishes OpenInBbmActivity, the same as
 * OpenInBbmDismissListener does.
 */
package com.app.ui.activities;

import com.calvilio.invite.InviteCallback;

final class OpenInBbmCloseListener implements InviteCallback
{
    private final OpenInBbmActivity activity;

    OpenInBbmCloseListener(final OpenInBbmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void invoke()
    {
        // Finish this activity
        this.activity.finish();
    }
}
