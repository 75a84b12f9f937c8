/*
 * Asks the provider for an invite's avatar. call serializes the GInvite from params under
 * "arguments"; handle rebuilds an invite from those arguments, reports it to the event sink, and,
 * if the invite then has an avatar, replies through InviteAvatarMethod.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;
import com.briroto.android.lib.GInvitePrivate;

class GetInviteAvatarMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("get_invite_avatar");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> params) {
        // params must be non-null and hold a GInvite at index 0.
        GInvite invite = (GInvite) params.at(0);

        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive invitePrimitive = CoreFactory.createPrimitive(2);
        TicketCodec.writeInvite(invite, invitePrimitive, false);

        message.put(Helpers.staticString("arguments"), invitePrimitive);
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> context) {
        GBrirotoPrivate _briroto = RpcMessages.providerUnpackBriroto(context);
        GEventSink _eventSink = RpcMessages.providerUnpackSink(context);

        GPrimitive invitePrimitive = message.get(Helpers.staticString("arguments"));
        // Without arguments nothing is reported to the sink and no reply goes out.
        if (null == invitePrimitive) {
            return;
        }

        GInvitePrivate invite = (GInvitePrivate) BrirotoFactory.createInvite
                (6, null, null);
        TicketCodec.readInvite(invite, invitePrimitive);

        _eventSink.eventsOccurred(_briroto, 3, 16, invite);

        // The avatar is checked only after the sink has seen the invite; with no avatar the
        // request gets no reply.
        if (null != invite.getAvatar()) {
            new InviteAvatarMethod().call(responseGateway, connection,
                    RpcMessages.packParameters(_briroto, invite));
        }
    }
}
