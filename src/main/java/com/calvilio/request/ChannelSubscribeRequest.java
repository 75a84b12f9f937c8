/*
 * Package-private channelSubscribe request with channelUri and reason; withCookie and withMinAge
 * add optional fields and return this.
 */
package com.calvilio.request;

public final class ChannelSubscribeRequest extends BaseRequest {
    ChannelSubscribeRequest(String channelUri, String reason) {
        super("channelSubscribe");
        put("channelUri", channelUri);
        put("reason", reason);
    }

    public final ChannelSubscribeRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }

    /**
     * minAge is passed boxed as a Long, unlike the decimal strings used for timestamps elsewhere.
     */
    public final ChannelSubscribeRequest withMinAge(long minAge) {
        put("minAge", Long.valueOf(minAge));
        return this;
    }
}
