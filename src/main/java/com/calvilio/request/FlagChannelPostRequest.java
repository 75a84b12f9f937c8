/*
 * Builds a flagChannelPost request from channelUri and id, with no postId.
 */
package com.calvilio.request;

public final class FlagChannelPostRequest extends BaseRequest {
    public FlagChannelPostRequest(String channelUri, String id) {
        super("flagChannelPost");
        put("channelUri", channelUri);
        put("id", id);
    }
}
