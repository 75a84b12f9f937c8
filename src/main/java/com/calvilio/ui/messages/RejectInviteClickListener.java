/*
 * Click handler for a ReinviteRequestItem's reject button. It logs the gesture and calls
 * rejectInvite, which sends a contact-remove request for the sender.
 */
package com.calvilio.ui.messages;

import android.view.View;

import com.app.AppLogger;

final class RejectInviteClickListener implements View.OnClickListener
{
    final ReinviteRequestItem owner;
    
    RejectInviteClickListener(ReinviteRequestItem rri)
    {
        owner = rri;
    }
    
    @Override
    public final void onClick(View v)
    {
        AppLogger.logGestureEvent("Reject Clicked", ReinviteRequestItem.class);
        owner.rejectInvite();
    }
}
