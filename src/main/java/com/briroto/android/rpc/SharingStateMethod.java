/*
 * Reports the provider's isSharing() as a single flag and gives it to the consumer's sink.
 * handle() always sends an event, and a missing body counts as not sharing.
 */
package com.briroto.android.rpc;

import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;

/**
 * Answers get_sharing_state: whether the provider shares its location; the consumer's sink gets
 * (2, 256, Boolean).
 */
class SharingStateMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("sharing_state");
    }

    public void call(GMessageGateway responseGateway, GConnection connection, GArray<Object> context) {
        // The argument named context is the packed parameters, whose index 0 holds the briroto.
        GBrirotoPrivate briroto = RpcMessages.providerUnpackBriroto(context);
        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(2);
        body.put(Helpers.staticString("sharing"), briroto.isSharing());
        message.put(Helpers.staticString("body"), body);
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection, GPrimitive message, GArray<Object> context) {
        GPrimitive body = message.get(Helpers.staticString("body"));
        boolean sharing = (null != body) && body.getBool(Helpers.staticString("sharing"));
        // The flag is boxed because the sink takes an Object.
        RpcMessages.consumerUnpackSink(context).eventsOccurred(null, 2, 256, Boolean.valueOf(sharing));
    }
}
