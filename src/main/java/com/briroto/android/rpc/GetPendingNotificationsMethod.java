/*
 * Relays a request for pending notifications: call sends an empty message, and handle raises an
 * event on the provider's sink with the connection as its payload. No reply is built here; any
 * answer is left to the receiver of that event.
 */
package com.briroto.android.rpc;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;

class GetPendingNotificationsMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("get_pending_notifications");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> params) {
        GPrimitive message = RpcMessages.createMessage(getName());
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> context) {
        GBrirotoPrivate _briroto = RpcMessages.providerUnpackBriroto(context);
        RpcMessages.providerUnpackSink(context).eventsOccurred(_briroto, 3, 4, connection);
    }
}
