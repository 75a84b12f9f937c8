/*
 * Click handler for the accept button of a ReinviteRequestItem. It logs the gesture, then passes
 * that item's shared inviteTask to BackgroundTask2.execute.
 */
package com.calvilio.ui.messages;

import android.view.View;

import com.app.AppLogger;

final class AcceptInviteClickListener implements View.OnClickListener
{
    final ReinviteRequestItem owner;
    
    AcceptInviteClickListener(ReinviteRequestItem rri)
    {
        owner = rri;
    }
    
    @Override
    public final void onClick(View v)
    {
        AppLogger.logGestureEvent("Accept Clicked", ReinviteRequestItem.class);
        com.app.observable.BackgroundTask2.execute(owner.inviteTask);
    }
}
