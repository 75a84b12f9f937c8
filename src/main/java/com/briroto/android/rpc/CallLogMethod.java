/*
 * Sends a list of invites to a connection and turns such a list back into invite objects for the
 * consumer. On the sending side call() encodes every invite from params index 1 as one body item,
 * without avatars. On the receiving side handle() decodes each body item into a new invite and
 * hands the whole vector to the sink in a single event.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.api.GInvite;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GInvitePrivate;

/**
 * Answers get_call_log with the invites made from the recent calls; the consumer's sink gets
 * (2, 1024, invites).
 */
class CallLogMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("call_log");
    }

    @SuppressWarnings("unchecked")
    public void call(GMessageGateway responseGateway, GConnection connection, GArray<Object> params) {
        // Index 0 holds the briroto that packParameters puts first. A null list sends an empty
        // body, because the loop guard checks for null.
        GArray<GInvite> invites = (GArray<GInvite>)params.at(1);
        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(1);
        for (int i = 0; (null != invites) && (i < invites.length()); ++i) {
            GPrimitive item = CoreFactory.createPrimitive(2);
            TicketCodec.writeInvite(invites.at(i), item, false);
            body.put(item);
        }
        message.put(Helpers.staticString("body"), body);
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection, GPrimitive message, GArray<Object> context) {
        GVector<GInvite> invites = new GVector<GInvite>();
        GPrimitive body = message.get(Helpers.staticString("body"));
        for (int i = 0; (null != body) && (i < body.size()); ++i) {
            GInvitePrivate invite = (GInvitePrivate)BrirotoFactory.createInvite(6, null, null);
            TicketCodec.readInvite(invite, body.get(i));
            invites.addElement(invite);
        }
        RpcMessages.consumerUnpackSink(context).eventsOccurred(null, 2, 1024, invites);
    }
}
