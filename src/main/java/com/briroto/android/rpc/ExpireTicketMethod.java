/*
 * Carries an expire-ticket request over RPC: call builds a message with an optional ticket id and
 * sends it, and handle, on the provider side, looks the ticket up in the history manager and
 * expires it. When the message names no ticket, or none matches, handle expires every active
 * ticket instead. expire and expireAll are static and hold the expiry steps themselves, apart from
 * any message handling.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GHistoryManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;

class ExpireTicketMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("expire_ticket");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> params) {
        // Params may be null or empty; then id stays null and the message goes out with no
        // arguments, which the handler treats as a request to expire all active tickets.
        String id = null;
        if (null != params && params.length() > 0) {
            id = (String) params.at(0);
        }

        GPrimitive message = RpcMessages.createMessage(getName());
        if (null != id) {
            GPrimitive body = CoreFactory.createPrimitive(2);
            body.put(Helpers.staticString("id"), id);
            message.put(Helpers.staticString("arguments"), body);
        }

        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> context) {
        GBrirotoPrivate _briroto = RpcMessages.providerUnpackBriroto(context);
        GHistoryManager historyManager = _briroto.getHistoryManager();

        GTicket ticket = null;

        // An id wins over an invite code; the code is read only when no id is present.
        GPrimitive body = message.get(Helpers.staticString("arguments"));
        if (null != body) {
            String id = body.getString(Helpers.staticString("id"));
            if (null != id) {
                ticket = historyManager.findTicketByTicketId(id);
            } else {
                String code = body.getString(Helpers.staticString("code"));
                if (null != code) {
                    ticket = historyManager.findTicketByInviteCode(code);
                }
            }
        }

        // Example: arguments holding an id that matches nothing leave ticket null, so control
        // reaches expireAll and all active tickets expire, the same as sending no arguments at
        // all.
        if (null != ticket) {
            expire(_briroto, ticket);
            return;
        }

        expireAll(_briroto);
    }

    /**
     * Expires the one ticket without checking whether it is still active.
     */
    public static void expire(GBrirotoPrivate _briroto, GTicket ticket) {
        ticket.expire();
    }

    public static void expireAll(GBrirotoPrivate _briroto) {
        GArray<GTicket> tickets = _briroto.getHistoryManager().getTickets();
        int count = tickets.length();

        // Skips inactive tickets, so every active ticket in the list is expired.
        for (int i = 0; i < count; ++i) {
            GTicket ticket = tickets.at(i);
            if (!ticket.isActive()) {
                continue;
            }
            ticket.expire();
        }
    }
}
