/*
 * Lists the tickets of the provider's history and rebuilds them as ticket objects for the
 * consumer. call() reads the briroto from params index 0 and two flags from indexes 1 and 2, then
 * encodes each kept ticket as one body item, optionally with its viewers total. handle() decodes
 * every item into a new ticket and sends the vector to the sink in one event; the vector is empty
 * when there is no body.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;
import com.briroto.android.lib.GTicketPrivate;
import com.briroto.android.lib.LibFactory;

/**
 * Answers get_recent_tickets with the history's tickets (without expired ones unless expired is
 * true); the consumer's sink gets (2, 16, tickets).
 */
class RecentTicketsMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("recent_tickets");
    }

    public void call(GMessageGateway responseGateway, GConnection connection, GArray<Object> params) {
        GBrirotoPrivate briroto = RpcMessages.providerUnpackBriroto(params);
        boolean expired = ((GPrimitive)params.at(1)).getBool();
        boolean stats = ((GPrimitive)params.at(2)).getBool();
        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(1);
        GArray<GTicket> tickets = briroto.getHistoryManager().getTickets();
        for (int i = 0; i < tickets.length(); ++i) {
            GTicket ticket = tickets.at(i);
            // With expired false, inactive tickets are left out: a history of [A active, B
            // inactive] sends only A. With expired true, both are sent.
            if (!expired && !ticket.isActive()) {
                continue;
            }
            GPrimitive item = CoreFactory.createPrimitive(2);
            TicketCodec.writeTicket(ticket, item);
            if (stats) {
                item.put(Helpers.staticString("viewers"), viewers(ticket));
            }
            body.put(item);
        }
        message.put(Helpers.staticString("body"), body);
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection, GPrimitive message, GArray<Object> context) {
        GVector<GTicket> tickets = new GVector<GTicket>();
        GPrimitive body = message.get(Helpers.staticString("body"));
        for (int i = 0; (null != body) && (i < body.size()); ++i) {
            GTicketPrivate ticket = LibFactory.createTicket(false);
            TicketCodec.readTicket(ticket, body.get(i));
            tickets.addElement(ticket);
        }
        RpcMessages.consumerUnpackSink(context).eventsOccurred(null, 2, 16, tickets);
    }

    /**
     * Sums getViewers() over all of the ticket's invites in a long. Invites with 3 and 5 viewers
     * give 8, and a ticket without invites gives 0.
     */
    static long viewers(GTicket ticket) {
        long viewers = 0;
        GArray<GInvite> invites = ticket.getInvites();
        for (int i = 0; i < invites.length(); ++i) {
            viewers += invites.at(i).getViewers();
        }
        return viewers;
    }
}
