/*
 * Builds an unflagChannel action that carries only the channel URI.
 */
package com.calvilio.request;

public final class UnflagChannelRequest extends BaseRequest {
    public UnflagChannelRequest(String uri) {
        super("unflagChannel");
        put("uri", uri);
    }

}
