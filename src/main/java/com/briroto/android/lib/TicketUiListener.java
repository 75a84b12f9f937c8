package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.hal.GUiControlListener;
import com.briroto.android.lite.GTicketLite;

/**
 * Holds the ticket and Briroto instance only until the UI control finishes either way.
 */
class TicketUiListener implements GUiControlListener
{
    public TicketUiListener(GTicketLite ticket, GBriroto briroto)
    {
        _ticket = ticket;
        _briroto = briroto;
    }

    // GUiControlListener
    @Override
    public void onCompleted()
    {
        // Null out our references
        _ticket = null;
        _briroto = null;
    }

    /**
     * Cancellation is reported before the references are cleared, because dispatchCancelled needs
     * both. A later callback on this listener would pass nulls.
     */
    @Override
    public void onCancelled()
    {
        // Report the cancellation for this ticket
        TicketSendListener.dispatchCancelled(_ticket, _briroto);

        // Null out our references
        _ticket = null;
        _briroto = null;
    }

    private GTicketLite _ticket;
    private GBriroto    _briroto;
}
