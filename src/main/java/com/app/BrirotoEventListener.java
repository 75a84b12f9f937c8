/*
 * Handles Briroto events in two stages. On listener 1 with event 131072, it moves itself from the
 * Briroto instance to the ticket passed as param. On listener 4 with event 4096, it runs the
 * client-side send for each of that ticket's invites in state 3. Other combinations are ignored.
 */
package com.app;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;

final class BrirotoEventListener implements GEventListener
{
    
    final BrirotoManager brirotoManager;
    
    BrirotoEventListener(BrirotoManager manager)
    {
        brirotoManager = manager;
    }

    @Override
    public final void eventsOccurred(GBriroto briroto, int listener, int events, Object param)
    {
        if(listener == 1)
        {
            switch(events)
            {
                case 131072:
                    // Moves this listener from the Briroto instance onto the ticket.
                    brirotoManager.removeListener(brirotoManager.eventListener);
                    ((GTicket)param).addListener(brirotoManager.eventListener);
                    break;
            }
            return;
        }
        
        if(listener == 4)
        {
            switch(events)
            {
                case 4096:
					// param must be a GTicket here; any other type throws ClassCastException.
					for(GInvite invite : ((GTicket)param).getInvites())
					{
						if(invite.getState() == 3)
						{
							invite.initiateClientSideSend();
							// Initiation and completion run back to back, and the send is reported
							// as successful.
							invite.completeClientSideSend(true);
						}
					}
					break;
					
                default: return;
            }
        }
    }
}
