/*
 * Answers a calendar-events RPC with the device calendar's events. send packs the GBriroto into a
 * one-element parameter list and runs call directly. On the provider side, call unpacks it, reads
 * the events through a calendar provider, builds one object per event and sends the message back
 * through the gateway. On the consumer side, handle forwards the message body to the sink held in
 * the context.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GInvite;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GCalendarProvider;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;
import com.briroto.android.lib.GCalendarEvent;

/**
 * Answers get_calendar_events with the device's coming calendar events (name, all_day, start,
 * location, invites); the consumer's sink gets (2, 2048, the event objects).
 */
class CalendarEventsMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("calendar_events");
    }

    public static void send(GMessageGateway responseGateway, GConnection connection, GBrirotoPrivate briroto) {
        GVector<Object> params = new GVector<Object>(1);
        params.addElement(briroto);
        new CalendarEventsMethod().call(responseGateway, connection, params);
    }

    public void call(GMessageGateway responseGateway, GConnection connection, GArray<Object> params) {
        GBrirotoPrivate briroto = RpcMessages.providerUnpackBriroto(params);
        GCalendarProvider calendar = HalFactory.createCalendarProvider(briroto.getContextHolder().getContext());
        GVector<GCalendarEvent> events = calendar.getEvents();
        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(1);
        // A null event list gives an empty body rather than failing, and each event adds one item
        // in the provider's order.
        for (int i = 0; (null != events) && (i < events.size()); ++i) {
            GCalendarEvent event = events.elementAt(i);
            GPrimitive item = CoreFactory.createPrimitive(2);
            // name and location are left out when null, while all_day, start and invites are
            // always written, invites as a possibly empty list.
            if (null != event.getName()) {
                item.put(Helpers.staticString("name"), event.getName());
            }
            item.put(Helpers.staticString("all_day"), event.isAllDay());
            item.put(Helpers.staticString("start"), event.getStartTime());
            if (null != event.getLocation()) {
                item.put(Helpers.staticString("location"), event.getLocation());
            }
            GPrimitive invites = CoreFactory.createPrimitive(1);
            GArray<GInvite> list = event.getInvites();
            for (int j = 0; (null != list) && (j < list.length()); ++j) {
                GPrimitive invite = CoreFactory.createPrimitive(2);
                TicketCodec.writeInvite(list.at(j), invite, false);
                invites.put(invite);
            }
            item.put(Helpers.staticString("invites"), invites);
            body.put(item);
        }
        message.put(Helpers.staticString("body"), body);
        // The reply goes out on the connection that was passed in.
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection, GPrimitive message, GArray<Object> context) {
        GPrimitive body = message.get(Helpers.staticString("body"));
        // A message without a body is dropped without notifying the sink, and null is passed as
        // the GBriroto argument.
        if (null != body) {
            RpcMessages.consumerUnpackSink(context).eventsOccurred(null, 2, 2048, body);
        }
    }
}
