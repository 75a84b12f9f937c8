/*
 * Package-private postChannelComment request in which channelUri, content, cookie and postId are
 * all required; withParentId can add a parentId and returns this.
 */
package com.calvilio.request;

public final class PostChannelCommentRequest extends BaseRequest {
    PostChannelCommentRequest(String channelUri, String content, String cookie, String postId) {
        super("postChannelComment");
        put("channelUri", channelUri);
        put("content", content);
        put("cookie", cookie);
        put("postId", postId);
    }

    public final PostChannelCommentRequest withParentId(String parentId) {
        put("parentId", parentId);
        return this;
    }
}
