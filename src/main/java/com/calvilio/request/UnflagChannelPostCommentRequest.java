/*
 * Builds an unflagChannelPostComment action naming the channel URI, the comment id and the post
 * id.
 */
package com.calvilio.request;

public final class UnflagChannelPostCommentRequest extends BaseRequest {
    public UnflagChannelPostCommentRequest(String channelUri, String id, String postId) {
        super("unflagChannelPostComment");
        put("channelUri", channelUri);
        put("id", id);
        put("postId", postId);
    }

}
