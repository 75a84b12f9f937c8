/*
 * Gives the RPC methods one place to write and read tickets and invites through their own encode
 * and decode. Only writeInvite adds anything more: a nested avatar container holding Base64 PNG
 * data, which readInvite turns back into an image.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GInvitePrivate;
import com.briroto.android.lib.GTicketPrivate;

/**
 * Tickets and invites in RPC messages, in their stored form; an invite may carry its avatar.
 */
class TicketCodec {
    /**
     * The ticket must be a GTicketPrivate, or the cast throws.
     */
    public static void writeTicket(GTicket ticket, GPrimitive out) {
        ((GTicketPrivate)ticket).encode(out, 0);
    }

    public static void readTicket(GTicketPrivate ticket, GPrimitive in) {
        ticket.decode(in);
    }

    public static void writeInvite(GInvite invite, GPrimitive out, boolean withAvatar) {
        GInvitePrivate priv = (GInvitePrivate)invite;
        priv.encode(out, 0);
        // The avatar is added only when it is asked for, present with a drawable, and encodable.
        // Otherwise the invite goes out without the avatar key.
        if (withAvatar && (null != priv.getAvatar()) && (null != priv.getAvatar().getDrawable())) {
            String encoded = ImageCodec.encodeImage(priv.getAvatar().getDrawable());
            if (null != encoded) {
                GPrimitive avatar = CoreFactory.createPrimitive(2);
                ImageCodec.putImage(encoded, avatar);
                out.put(Helpers.staticString("avatar"), avatar);
            }
        }
    }

    public static void readInvite(GInvitePrivate invite, GPrimitive in) {
        invite.decode(in);
        GPrimitive avatar = in.get(Helpers.staticString("avatar"));
        if (null != avatar) {
            invite.setAvatar(com.briroto.android.lib.LibFactory.createImage(
                    ImageCodec.decodeImage(avatar.getString(Helpers.staticString("data")))));
        }
    }
}
