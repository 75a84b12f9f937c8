/*
 * Deletes an invite on the server. Construction keeps the invite's code and sets the invite to
 * state 5, and url sends the request to invites/<code>/delete. process applies the status reply:
 * on ok the invite goes to state 6, is removed from the ticket and event 32768 fires on the
 * ticket. On any other result the server error is recorded, the state becomes 9, event 65536 fires
 * and false is returned.
 */
package com.briroto.android.lib;

class InviteDeleteRequest extends ApiRequest
{
    @Override
    public void cancel()
    {
        // A fresh handler discards any partial reply, and response and responseHandler must stay
        // the same object because process reads response.
        response = new StatusResponseHandler();
        responseHandler = response;
    }

    @Override
    public boolean process()
    {
        boolean result = true;

        if (response.result.equals("ok"))
        {
            // Update invite with new state.
            invite.setState(6);

            // Process the results of a remove -- this will remove the
            // invite from the ticket list.
            ticket.removeInvite(invite, true);
            ticket.eventsOccurred(_briroto, 4, 32768, ticket);
        }
        else
        {
            invite.setError(new ServerErrorImpl(1, response.errorCode, response.errorDetail));
            invite.setState(9);
            ticket.eventsOccurred(_briroto, 4, 65536, ticket);
            result = false;
        }

        return result;
    }

    @Override
    public boolean url(StringBuilder url)
    {
        // Get the base URL.
        url.append("invites/");
        url.append(code);
        url.append("/delete");

        return false;
    }

    public InviteDeleteRequest(GBrirotoPrivate briroto, GTicketPrivate ticket, GInvitePrivate invite)
    {
        this._briroto = briroto;
        this.ticket = ticket;
        this.invite = invite;
        code = this.invite.getCode();
        this.invite.setState(5);
        response = new StatusResponseHandler();
        responseHandler = response;
    }

    private GBrirotoPrivate _briroto;
    private GTicketPrivate ticket;
    private GInvitePrivate invite;
    private String code;
    private StatusResponseHandler response;
}
