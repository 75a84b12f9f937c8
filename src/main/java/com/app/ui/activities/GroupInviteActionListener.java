/*
 * Selection callbacks for ReceivedPendingGroupInviteActivity: onShow finishes the activity, choice
 * 0 calls activateInviteMonitor, choice 1 opens the decline dialog, and any other index is
 * ignored.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class GroupInviteActionListener extends SelectionCallbacks {
    final ReceivedPendingGroupInviteActivity activity;

    GroupInviteActionListener(ReceivedPendingGroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        activity.finish();
    }

    @Override
    public final void onSelected(int paramInt) {
        switch (paramInt) {
            default:
                return;
            case 0:
                ReceivedPendingGroupInviteActivity.activateInviteMonitor(activity);
                return;
            case 1:
                ReceivedPendingGroupInviteActivity.showDeclineDialog(activity);
        }
    }
}
