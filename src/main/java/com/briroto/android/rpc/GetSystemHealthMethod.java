/*
 * Requests system health: call sends an empty message, and handle answers by calling
 * SystemHealthMethod with the context it received, so the content of the reply comes entirely from
 * that method.
 */
package com.briroto.android.rpc;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

class GetSystemHealthMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("get_system_health");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> params) {
        GPrimitive message = RpcMessages.createMessage(getName());
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> context) {
        new SystemHealthMethod().call(responseGateway, connection, context);
    }
}
