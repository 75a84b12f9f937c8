/*
 * Selection callbacks for the invite screen. Position 0 starts a scan, and position 1 opens
 * TapToInviteActivity and finishes this one; other positions do nothing.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.calvilio.invite.InviteManager;
import com.app.ui.SelectionCallbacks;

final class InviteActionListener extends SelectionCallbacks {
    final InviteActivity activity;

    InviteActionListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        switch (position) {
            case 0:
                // A group invite starts a group scan carrying the group name, URI and flag 1; any
                // other invite starts a plain QR scan with 0.
                if (activity.isGroupInvite) {
                    InviteManager.getInstance(this.activity.getApplicationContext()).startGroupScanWithFlag(
                            this.activity, this.activity.groupName, this.activity.groupUri, 1);
                    return;
                } else InviteManager.scanQrCode(this.activity, 0);
                break;
            case 1:
                Intent intent = new Intent(this.activity, TapToInviteActivity.class);
                this.activity.startActivity(intent);
                // Finishing takes the invite screen off the back stack, so pressing back in
                // tap-to-invite does not return here.
                this.activity.finish();
        }
    }
}
