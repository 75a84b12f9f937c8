/*
 * Builds a channelMarkAsRead request whose only field is channelUri.
 */
package com.calvilio.request;

public final class ChannelMarkAsReadRequest extends BaseRequest {
    public ChannelMarkAsReadRequest(String channelUri) {
        super("channelMarkAsRead");
        put("channelUri", channelUri);
    }
}
