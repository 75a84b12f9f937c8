/*
 * Builds a requestChannelCommentDelete request for a channelUri and postId. commentId and cookie
 * are optional and are added only through their with methods, which return this.
 */
package com.calvilio.request;

public final class RequestChannelCommentDeleteRequest extends BaseRequest {
    public RequestChannelCommentDeleteRequest(String channelUri, String postId) {
        super("requestChannelCommentDelete");
        put("channelUri", channelUri);
        put("postId", postId);
    }

    public final RequestChannelCommentDeleteRequest withCommentId(String commentId) {
        put("commentId", commentId);
        return this;
    }

    public final RequestChannelCommentDeleteRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
