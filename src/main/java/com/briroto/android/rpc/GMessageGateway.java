package com.briroto.android.rpc;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;

/**
 * Carries RPC messages to a connection.
 */
public interface GMessageGateway extends GCommon {
    public void sendData(GConnection connection, GPrimitive message);
}
