/*
 * On a tap, logs the gesture, passes the screen's userUri as a one-element list to
 * InviteManager.unblockContactInvitations, then finishes the screen.
 */
package com.app.ui.channel.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.invite.InviteManager;

import java.util.Collections;

/**
 * Sends the contact invitation to the commenter and closes the screen.
 */
final class InviteToBBMClickListener implements View.OnClickListener {
    final ChannelInviteToBBM activity;

    InviteToBBMClickListener(ChannelInviteToBBM activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("invite Clicked", ChannelInviteToBBM.class);
        InviteManager.unblockContactInvitations(Collections.singletonList(activity.userUri));
        // Finishing straight after the call returns the user to the previous screen.
        activity.finish();
    }
}
