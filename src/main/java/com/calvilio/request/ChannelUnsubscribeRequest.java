/*
 * Builds a channelUnsubscribe request for one channelUri, with an optional cookie added by the
 * chainable withCookie.
 */
package com.calvilio.request;

public final class ChannelUnsubscribeRequest extends BaseRequest {
    public ChannelUnsubscribeRequest(String channelUri) {
        super("channelUnsubscribe");
        put("channelUri", channelUri);
    }

    public final ChannelUnsubscribeRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
