/*
 * The constructor is package-private, so it is built inside this package, as RequestFactory does.
 * channelUri and type are set up front, and postId only through the chainable withPostId.
 */
package com.calvilio.request;

public final class ChannelClearNotificationsRequest extends BaseRequest {
    ChannelClearNotificationsRequest(String channelUri, String type) {
        super("channelClearNotifications");
        put("channelUri", channelUri);
        put("type", type);
    }

    public final ChannelClearNotificationsRequest withPostId(String postId) {
        put("postId", postId);
        return this;
    }
}
