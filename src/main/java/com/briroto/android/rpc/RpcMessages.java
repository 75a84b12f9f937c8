/*
 * Holds the helpers that the method classes use to start a message and to read their context.
 * Parameters are packed with the briroto at index 0 and the method's own arguments after it. That
 * is why call() implementations read their arguments from index 1 on, and why
 * providerUnpackBriroto reads index 0.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GEventSink;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;

/**
 * Builds RPC messages ({"method": name, ...}) and packs and unpacks the method contexts.
 */
class RpcMessages {
    public static GPrimitive createMessage(String name) {
        GPrimitive message = CoreFactory.createPrimitive(2);
        message.put(Helpers.staticString("method"), name);
        return message;
    }

    public static GBrirotoPrivate providerUnpackBriroto(GArray<Object> context) {
        return (GBrirotoPrivate)context.at(0);
    }

    /**
     * Index 1 is the sink only in a provider context; in parameters packed by packParameters, that
     * slot holds the first argument.
     */
    public static GEventSink providerUnpackSink(GArray<Object> context) {
        return (GEventSink)context.at(1);
    }

    public static GEventSink consumerUnpackSink(GArray<Object> context) {
        return (GEventSink)context.at(0);
    }

    public static GArray<Object> packParameters(GBrirotoPrivate briroto, Object first) {
        GVector<Object> params = new GVector<Object>(2);
        params.addElement(briroto);
        params.addElement(first);
        return params;
    }

    public static GArray<Object> packParameters(GBrirotoPrivate briroto, Object first, Object second) {
        GVector<Object> params = new GVector<Object>(3);
        params.addElement(briroto);
        params.addElement(first);
        params.addElement(second);
        return params;
    }
}
