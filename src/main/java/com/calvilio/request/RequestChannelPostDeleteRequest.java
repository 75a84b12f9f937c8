/*
 * Builds a requestChannelPostDelete request from channelUri and postId, with an optional cookie
 * added by withCookie.
 */
package com.calvilio.request;

public final class RequestChannelPostDeleteRequest extends BaseRequest {
    public RequestChannelPostDeleteRequest(String channelUri, String postId) {
        super("requestChannelPostDelete");
        put("channelUri", channelUri);
        put("postId", postId);
    }

    public final RequestChannelPostDeleteRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
