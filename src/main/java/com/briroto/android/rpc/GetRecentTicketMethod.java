/*
 * Fetches one ticket from history for the caller. call sends a ticket id and a stats primitive;
 * handle finds the ticket by id, or by invite code when no id is given, and passes the ticket and
 * stats to RecentTicketMethod, which sends the reply.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GHistoryManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;

class GetRecentTicketMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("get_recent_ticket");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> params) {
        // params must hold the id at index 0 and a stats primitive at index 1; call writes only an
        // id, never a code.
        String id = (String) params.at(0);
        GPrimitive stats = (GPrimitive) params.at(1);

        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(2);
        body.put(Helpers.staticString("id"), id);
        body.put(Helpers.staticString("stats"), stats);
        message.put(Helpers.staticString("arguments"), body);

        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> context) {
        GBrirotoPrivate _briroto = RpcMessages.providerUnpackBriroto(context);
        GHistoryManager historyManager = _briroto.getHistoryManager();

        GTicket ticket = null;

        GPrimitive body = message.get(Helpers.staticString("arguments"));
        // Missing arguments, or an id or code that matches no ticket, end the request with no
        // reply.
        if (null == body) {
            return;
        }

        String id = body.getString(Helpers.staticString("id"));
        if (null != id) {
            ticket = historyManager.findTicketByTicketId(id);
        } else {
            String code = body.getString(Helpers.staticString("code"));
            if (null != code) {
                ticket = historyManager.findTicketByInviteCode(code);
            }
        }

        if (null == ticket) {
            return;
        }

        GPrimitive stats = body.get(Helpers.staticString("stats"));
        // An absent stats value defaults to a false primitive, so RecentTicketMethod always
        // receives a stats argument.
        if (null == stats) {
            stats = CoreFactory.createPrimitive(false);
        }

        new RecentTicketMethod().call(responseGateway, connection,
                RpcMessages.packParameters(_briroto, ticket, stats));
    }
}
