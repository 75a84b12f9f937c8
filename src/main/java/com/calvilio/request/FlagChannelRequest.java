/*
 * Builds a flagChannel request whose only field is uri.
 */
package com.calvilio.request;

public final class FlagChannelRequest extends BaseRequest {
    public FlagChannelRequest(String uri) {
        super("flagChannel");
        put("uri", uri);
    }
}
