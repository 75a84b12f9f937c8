/*
 * Gathers five flags from the provider's briroto and from its network and battery managers into
 * one body, and forwards that body unchanged to the consumer. handle() passes the raw primitive
 * rather than a decoded object, so the consumer itself reads the keys started, active,
 * network_error, battery_ok and sharing.
 */
package com.briroto.android.rpc;

import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;

/**
 * Answers get_system_health: started, active, network and battery state; the consumer's sink
 * gets (2, 512, the state object).
 */
class SystemHealthMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("system_health");
    }

    public void call(GMessageGateway responseGateway, GConnection connection, GArray<Object> context) {
        GBrirotoPrivate briroto = RpcMessages.providerUnpackBriroto(context);
        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(2);
        body.put(Helpers.staticString("started"), briroto.isStarted());
        body.put(Helpers.staticString("active"), briroto.isActive());
        // Both managers are dereferenced without checks, so the briroto must have them before this
        // is called.
        body.put(Helpers.staticString("network_error"), briroto.getNetworkManager().isNetworkError());
        body.put(Helpers.staticString("battery_ok"), briroto.getBatteryManager().isBatteryOk());
        body.put(Helpers.staticString("sharing"), briroto.isSharing());
        message.put(Helpers.staticString("body"), body);
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection, GPrimitive message, GArray<Object> context) {
        GPrimitive body = message.get(Helpers.staticString("body"));
        // Without a body no event is sent.
        if (null != body) {
            RpcMessages.consumerUnpackSink(context).eventsOccurred(null, 2, 512, body);
        }
    }
}
