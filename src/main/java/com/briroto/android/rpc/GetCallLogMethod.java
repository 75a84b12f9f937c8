/*
 * Requests the recent call log: call sends an empty message, and handle builds a phone history
 * provider from the application context, reads the call log, and replies through CallLogMethod
 * with the Briroto instance and the invites packed together.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GInvite;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GPhoneHistoryProvider;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;

class GetCallLogMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("get_call_log");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> params) {
        GPrimitive message = RpcMessages.createMessage(getName());
        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> params) {
        GBrirotoPrivate _briroto = RpcMessages.providerUnpackBriroto(params);

        // A new history provider is created on every request, so the lookback set below applies
        // only to this one read and must be set before getCallLog.
        GPhoneHistoryProvider history = HalFactory.createPhoneHistoryProvider
                (_briroto.getContextHolder().getContext());
        // Look back one day (in milliseconds)
        history.setLookback(86400000L);

        GArray<GInvite> invites = history.getCallLog();
        // CallLogMethod reads the Briroto instance and the invites from this packed list.
        GArray<Object> next = RpcMessages.packParameters(_briroto, invites);

        new CallLogMethod().call(responseGateway, connection, next);
    }
}
