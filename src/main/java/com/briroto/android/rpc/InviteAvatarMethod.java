/*
 * Sends one invite together with its avatar and rebuilds it on the receiving side. call() takes
 * the invite from params index 1 and encodes it with withAvatar set. handle() creates a fresh
 * invite, fills it from the body (including the avatar image when one was sent) and passes it to
 * the sink.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GInvitePrivate;

/**
 * Answers get_invite_avatar with the invite and its avatar; the consumer's sink gets
 * (2, 32, invite).
 */
class InviteAvatarMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("invite_avatar");
    }

    public void call(GMessageGateway responseGateway, GConnection connection, GArray<Object> params) {
        GInvitePrivate invite = (GInvitePrivate)params.at(1);
        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(2);
        TicketCodec.writeInvite(invite, body, true);
        message.put(Helpers.staticString("body"), body);
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection, GPrimitive message, GArray<Object> context) {
        GPrimitive body = message.get(Helpers.staticString("body"));
        // Without a body nothing reaches the sink, so no event is ever sent with an empty invite.
        if (null == body) {
            return;
        }
        GInvitePrivate invite = (GInvitePrivate)BrirotoFactory.createInvite(6, null, null);
        TicketCodec.readInvite(invite, body);
        RpcMessages.consumerUnpackSink(context).eventsOccurred(null, 2, 32, invite);
    }
}
