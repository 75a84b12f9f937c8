/*
 * Builds a channelMarkAsVisited request whose only field is channelUri.
 */
package com.calvilio.request;

public final class ChannelMarkAsVisitedRequest extends BaseRequest {
    public ChannelMarkAsVisitedRequest(String channelUri) {
        super("channelMarkAsVisited");
        put("channelUri", channelUri);
    }
}
