/*
 * Builds a channelIgnorePostFlag request from channelUri and id; unlike the comment variant, it
 * has no postId.
 */
package com.calvilio.request;

public final class ChannelIgnorePostFlagRequest extends BaseRequest {
    public ChannelIgnorePostFlagRequest(String channelUri, String id) {
        super("channelIgnorePostFlag");
        put("channelUri", channelUri);
        put("id", id);
    }
}
