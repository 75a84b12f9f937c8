package com.briroto.android.rpc;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;

/**
 * Asks the provider for its favorites, and the answer comes back as a "favorites_list" message.
 */
class GetFavoritesMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("get_favorites");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> context) {
        GPrimitive message = RpcMessages.createMessage(getName());
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> context) {
        GBrirotoPrivate _briroto = RpcMessages.providerUnpackBriroto(context);

        // The sink event is raised before the reply is built. The context is passed on unchanged
        // because FavoritesListMethod unpacks the Briroto instance from it.
        RpcMessages.providerUnpackSink(context).eventsOccurred(_briroto, 3, 32, null);

        new FavoritesListMethod().call(responseGateway, connection, context);
    }
}
