/*
 * Builds channelMarkNotificationsAsRead with the timestamp turned into a decimal string, so 1500
 * becomes "1500".
 */
package com.calvilio.request;

public final class ChannelMarkNotificationsAsReadRequest extends BaseRequest {
    public ChannelMarkNotificationsAsReadRequest(long timestamp) {
        super("channelMarkNotificationsAsRead");
        put("timestamp", Long.toString(timestamp));
    }
}
