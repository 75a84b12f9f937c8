/*
 * Fallback for a pending request identified by a cookie. If the activity is not finishing and
 * still has a pending listener, it unregisters that listener, clears it through
 * OpenInBbmActivity.clearPendingListener, and calls showPinProfile with the cookie.
 */
package com.app.ui.activities;

import com.app.Alaska;

final class OpenInBbmTimeoutRunnable implements Runnable
{
    private final OpenInBbmActivity activity;
    private final String cookie;

    OpenInBbmTimeoutRunnable(final OpenInBbmActivity activity, final String cookie)
    {
        this.activity = activity;
        this.cookie = cookie;
    }

    @Override
    public final void run()
    {
        // A finishing activity, or one whose pending listener was already cleared, makes this run
        // do nothing.
        if (!this.activity.isFinishing())
        {
            if (this.activity.pendingListener != null)
            {
                // Remove the pending listener
                Alaska.getModel().requests.connection.removeListener(this.activity.pendingListener);

                OpenInBbmActivity.clearPendingListener(this.activity);

                this.activity.showPinProfile(this.cookie);
            }
        }
    }
}
