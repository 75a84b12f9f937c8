/*
 * Package-private channelMarkPostAsHyped request, made through RequestFactory, with channelUri,
 * postId and a boxed hype flag.
 */
package com.calvilio.request;

public final class ChannelMarkPostAsHypedRequest extends BaseRequest {
    ChannelMarkPostAsHypedRequest(String channelUri, boolean hype, String postId) {
        super("channelMarkPostAsHyped");
        put("channelUri", channelUri);
        put("hype", Boolean.valueOf(hype));
        put("postId", postId);
    }
}
