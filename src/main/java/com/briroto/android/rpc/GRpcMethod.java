package com.briroto.android.rpc;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;

/**
 * One RPC method: call() sends it with its parameters; handle() acts on a received message.
 * A provider's context is [briroto, sink], a consumer's [sink].
 */
public interface GRpcMethod extends GCommon {
    public String getName();
    public void call(GMessageGateway responseGateway, GConnection connection, GArray<Object> params);
    public void handle(GMessageGateway responseGateway, GConnection connection, GPrimitive message, GArray<Object> context);
}
