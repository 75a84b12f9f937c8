/*
 * Builds a flagChannelPostComment request from channelUri, id and postId, all passed to put as
 * strings.
 */
package com.calvilio.request;

public final class FlagChannelPostCommentRequest extends BaseRequest {
    public FlagChannelPostCommentRequest(String channelUri, String id, String postId) {
        super("flagChannelPostComment");
        put("channelUri", channelUri);
        put("id", id);
        put("postId", postId);
    }
}
