/*
 * Moves the favorites list across an RPC connection. On the provider, call serializes the
 * favorites from the favorites manager into one list primitive, adding an encoded preview image
 * when the ticket has one, and sends it under "body". On the consumer, handle decodes that list
 * back into new ticket objects, re-attaching previews under the same context key, and hands the
 * vector to the event sink. writeFavorites and readFavorites are the two halves of this encoding
 * and must agree on their keys.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GDrawable;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;
import com.briroto.android.lib.GTicketPrivate;
import com.briroto.android.lib.LibFactory;

class FavoritesListMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("favorites_list");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> context) {
        // The context must carry the provider's Briroto instance, which supplies the favorites.
        GBrirotoPrivate _briroto = RpcMessages.providerUnpackBriroto(context);

        GPrimitive message = RpcMessages.createMessage(getName());

        GPrimitive body = CoreFactory.createPrimitive(1);
        writeFavorites(_briroto, body);

        message.put(Helpers.staticString("body"), body);
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> context) {
        // Consumer side: here the context carries an event sink rather than a Briroto instance.
        GEventSink _eventSink = RpcMessages.consumerUnpackSink(context);

        GVector<GTicket> favorites = new GVector<GTicket>();
        GPrimitive body = message.get(Helpers.staticString("body"));
        // A missing body leaves the vector empty, and the sink still receives the event.
        readFavorites(favorites, body);

        _eventSink.eventsOccurred(null, 2, 4, favorites);
    }

    /**
     * Appends one primitive per favorite to out, in the manager's order; the ticket fields are
     * written first and the preview is added to the same entry afterward.
     */
    public static void writeFavorites(GBrirotoPrivate _briroto, GPrimitive out) {
        GArray<GTicket> favorites = _briroto.getFavoritesManager().getFavorites();
        int count = favorites.length();

        for (int i = 0; i < count; ++i) {
            GTicket ticket = favorites.at(i);

            GPrimitive body = CoreFactory.createPrimitive(2);
            TicketCodec.writeTicket(ticket, body);
            out.put(body);

            // Context key under which the favorite's preview image is kept
            GDrawable preview = (GDrawable) ticket.getContext(983041L);
            // A favorite with no preview, or whose image fails to encode, is still sent, just
            // without a "preview" key.
            if (null == preview) {
                continue;
            }

            String encoded = ImageCodec.encodeImage(preview);
            if (null == encoded) {
                continue;
            }

            GPrimitive previewContainer = CoreFactory.createPrimitive(2);
            ImageCodec.putImage(encoded, previewContainer);
            body.put(Helpers.staticString("preview"), previewContainer);
        }
    }

    /**
     * Builds one fresh ticket per list entry, in order, and adds it to out even when its preview
     * is absent or fails to decode.
     */
    public static void readFavorites(GVector<GTicket> out, GPrimitive in) {
        if (null == in) {
            return;
        }

        int count = in.size();
        for (int i = 0; i < count; ++i) {
            GPrimitive item = in.get(i);

            GTicketPrivate ticket = LibFactory.createTicket(false);
            TicketCodec.readTicket(ticket, item);

            out.addElement(ticket);

            GPrimitive previewContainer = item.get(Helpers.staticString("preview"));
            if (null != previewContainer) {
                // The reader expects the encoded image under "data" inside the preview container.
                String data = previewContainer.getString(Helpers.staticString("data"));
                GDrawable preview = ImageCodec.decodeImage(data);
                if (null != preview) {
                    ticket.associateContext(983041L, preview);
                }
            }
        }
    }
}
