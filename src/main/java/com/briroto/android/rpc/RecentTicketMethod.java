/*
 * Sends one ticket from params index 1 and, when the flag at index 2 is true, an extra viewers
 * total; on receipt it decodes the ticket into a new object for the sink. The total comes from
 * RecentTicketsMethod.viewers, so a single ticket and the ticket list report the same figure.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GTicket;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GTicketPrivate;
import com.briroto.android.lib.LibFactory;

/**
 * Answers get_recent_ticket with the ticket (and its view count when stats is true); the
 * consumer's sink gets (2, 8, ticket).
 */
class RecentTicketMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("recent_ticket");
    }

    public void call(GMessageGateway responseGateway, GConnection connection, GArray<Object> params) {
        GTicket ticket = (GTicket)params.at(1);
        GPrimitive stats = (GPrimitive)params.at(2);
        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(2);
        TicketCodec.writeTicket(ticket, body);
        // stats must be a non-null primitive, since it is read here without a check.
        if (stats.getBool()) {
            body.put(Helpers.staticString("viewers"), RecentTicketsMethod.viewers(ticket));
        }
        message.put(Helpers.staticString("body"), body);
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection, GPrimitive message, GArray<Object> context) {
        GPrimitive body = message.get(Helpers.staticString("body"));
        // A message without a body produces no event.
        if (null == body) {
            return;
        }
        GTicketPrivate ticket = LibFactory.createTicket(false);
        TicketCodec.readTicket(ticket, body);
        RpcMessages.consumerUnpackSink(context).eventsOccurred(null, 2, 8, ticket);
    }
}
