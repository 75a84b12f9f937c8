/*
 * Requests calendar events with an empty message; the provider's handler ignores any arguments and
 * answers by calling CalendarEventsMethod.send with the Briroto instance unpacked from its
 * context.
 */
package com.briroto.android.rpc;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

class GetCalendarEventsMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("get_calendar_events");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> params) {
        GPrimitive message = RpcMessages.createMessage(getName());
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> params) {
        CalendarEventsMethod.send(responseGateway, connection,
                RpcMessages.providerUnpackBriroto(params));
    }
}
