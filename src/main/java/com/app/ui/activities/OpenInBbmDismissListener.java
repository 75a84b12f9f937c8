/*
 * An InviteCallback that, when invoked, finishes OpenInBbmActivity, the same as
 * OpenInBbmCloseListener does.
 */
package com.app.ui.activities;

import com.calvilio.invite.InviteCallback;

final class OpenInBbmDismissListener implements InviteCallback
{
    private final OpenInBbmActivity activity;

    OpenInBbmDismissListener(final OpenInBbmActivity activity)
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
