/*
 * Builds a channelBlockUser request from a block flag and the channel, comment and post ids; the
 * flag is boxed as a Boolean.
 */
package com.calvilio.request;

public final class ChannelBlockUserRequest extends BaseRequest {
    public ChannelBlockUserRequest(boolean block, String channelUri, String commentId, String postId) {
        super("channelBlockUser");
        put("block", Boolean.valueOf(block));
        put("channelUri", channelUri);
        put("commentId", commentId);
        put("postId", postId);
    }
}
