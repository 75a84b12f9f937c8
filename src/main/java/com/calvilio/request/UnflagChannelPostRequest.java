/*
 * Builds an unflagChannelPost action from a channel URI and a post id.
 */
package com.calvilio.request;

public final class UnflagChannelPostRequest extends BaseRequest {
    public UnflagChannelPostRequest(String channelUri, String id) {
        super("unflagChannelPost");
        put("channelUri", channelUri);
        put("id", id);
    }

}
