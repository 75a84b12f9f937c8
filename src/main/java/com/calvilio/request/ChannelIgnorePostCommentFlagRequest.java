/*
 * Builds a channelIgnorePostCommentFlag request from three strings, channelUri, id and postId,
 * each put under its own key.
 */
package com.calvilio.request;

public final class ChannelIgnorePostCommentFlagRequest extends BaseRequest {
    public ChannelIgnorePostCommentFlagRequest(String channelUri, String id, String postId) {
        super("channelIgnorePostCommentFlag");
        put("channelUri", channelUri);
        put("id", id);
        put("postId", postId);
    }
}
