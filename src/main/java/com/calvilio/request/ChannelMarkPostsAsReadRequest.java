/*
 * Package-private channelMarkPostsAsRead request that sends one channelUri together with a list of
 * ids.
 */
package com.calvilio.request;

import java.util.List;

public final class ChannelMarkPostsAsReadRequest extends BaseRequest {
    ChannelMarkPostsAsReadRequest(String channelUri, List<String> ids) {
        super("channelMarkPostsAsRead");
        put("channelUri", channelUri);
        put("ids", ids);
    }
}
