/*
 * Parses the ticket sync JSON response as a stream of callbacks. It keeps the status and error
 * fields from the first two levels and pushes one TicketEntryHandler for each ticket object at
 * level 4. A ticket is committed into result2 only once it is complete, which is at the start of
 * the next ticket or at the end of the level 3 array.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonPrimitive;

class TicketSyncParser extends ResponseHandlerBase
{
    public TicketSyncParser()
    {
        result2 = new TicketList();
    }

    public boolean endObject(
            int level)
    {
        if (1 == level) {
            // Ending the top-level object
            handlerStack.popHandler();
        }
        return true;
    }

    public boolean primitive(
            int level,
            GJsonPrimitive primitive)
    {
        // Parse out the parts we're interested in
        if (1 == level) {
            if (pairName.equals("result")) {
                result = primitive.ownString(true);
            }
        } else if (2 == level) {
            if (pairName.equals("time")) {
                _time = primitive.getLong();
            } else if (pairName.equals("error")) {
                errorCode = primitive.ownString(true);
            } else if (pairName.equals("error_detail")) {
                errorDetail = primitive.ownString(true);
            }
        }

        return true;
    }

    public boolean startObject(int level)
    {
        // Committing before _ticketHandler is replaced is what keeps the previous ticket; after
        // the swap it would be lost.
        if (4 == level) {
            // First commit previous ticket
            commitTicket();

            // If at the bottom of the level, add a parser
            TicketEntryHandler ticketHandler = new TicketEntryHandler(handlerStack);
            _ticketHandler = ticketHandler;
            handlerStack.pushHandler(_ticketHandler, 1);
        }
        return true;
    }

    public boolean endArray(int level)
    {
        if (3 == level) {
            // Commit last ticket
            commitTicket();
        }

        return true;
    }

    private void commitTicket()
    {
        // Tickets without an id are dropped; a repeated id adds a second list entry and replaces
        // the map entry.
        if (null != _ticketHandler) {
            GTicketPrivate ticket = _ticketHandler.ticket;
            String id = ticket.getId();
            if (!Helpers.isEmpty(id)) {
                result2.tickets.addElement(ticket);
                result2.ticketsById.put(id, ticket);

                // Only bump the time for our own tickets
                if (ticket.isMine()) {
                    // updateTime keeps the largest value among own tickets only; for example, own
                    // tickets at 100 and 250 plus another user's at 900 give 250.
                    result2.updateTime = Math.max(result2.updateTime, _ticketHandler.updateTime);
                }
            }
        }
    }

    public TicketList result2;

    private TicketEntryHandler _ticketHandler;
}
