/*
 * Package-private channelRemoveOwned request for one channelUri; withCookie can add a cookie and
 * returns this for chaining.
 */
package com.calvilio.request;

public final class ChannelRemoveOwnedRequest extends BaseRequest {
    ChannelRemoveOwnedRequest(String channelUri) {
        super("channelRemoveOwned");
        put("channelUri", channelUri);
    }

    public final ChannelRemoveOwnedRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
