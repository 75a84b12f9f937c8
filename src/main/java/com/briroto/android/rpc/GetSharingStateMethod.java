/*
 * Requests the sharing state: call sends an empty message, and handle replies at once through
 * SharingStateMethod, handing on its own context unchanged, so that context must hold whatever
 * SharingStateMethod.call reads.
 */
package com.briroto.android.rpc;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

class GetSharingStateMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("get_sharing_state");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> params) {
        GPrimitive message = RpcMessages.createMessage(getName());
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> context) {
        new SharingStateMethod().call(responseGateway, connection, context);
    }
}
