/*
 * Requests the list of recent tickets. call sends an "expired" and a "stats" primitive taken from
 * params positions 0 and 1; handle reads them back, fills in defaults, and replies through
 * RecentTicketsMethod with the Briroto instance and both values.
 */
package com.briroto.android.rpc;

import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;

class GetRecentTicketsMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("get_recent_tickets");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> params) {
        GPrimitive expired = (GPrimitive) params.at(0);
        GPrimitive stats = (GPrimitive) params.at(1);

        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(2);
        body.put(Helpers.staticString("expired"), expired);
        body.put(Helpers.staticString("stats"), stats);

        message.put(Helpers.staticString("arguments"), body);
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> context) {
        GBrirotoPrivate _briroto = RpcMessages.providerUnpackBriroto(context);

        GPrimitive expired = null;
        GPrimitive stats = null;

        GPrimitive body = message.get(Helpers.staticString("arguments"));
        if (null != body) {
            expired = body.get(Helpers.staticString("expired"));
            stats = body.get(Helpers.staticString("stats"));
        }

        // Unlike the single-ticket request, missing arguments do not stop the reply: expired
        // defaults to true and stats to false, so even an empty request gets an answer.
        if (null == expired) {
            expired = CoreFactory.createPrimitive(true);
        }

        if (null == stats) {
            stats = CoreFactory.createPrimitive(false);
        }

        new RecentTicketsMethod().call(responseGateway, connection,
                RpcMessages.packParameters(_briroto, expired, stats));
    }
}
