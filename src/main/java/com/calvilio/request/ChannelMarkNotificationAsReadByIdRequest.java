/*
 * Builds a channelMarkNotificationAsReadById request whose single field is id.
 */
package com.calvilio.request;

public final class ChannelMarkNotificationAsReadByIdRequest extends BaseRequest {
    public ChannelMarkNotificationAsReadByIdRequest(String id) {
        super("channelMarkNotificationAsReadById");
        put("id", id);
    }
}
