/*
 * Package-private channelHideUpdate request, created via RequestFactory, holding channelUri and a
 * boxed hideUpdate flag.
 */
package com.calvilio.request;

public final class ChannelHideUpdateRequest extends BaseRequest {
    ChannelHideUpdateRequest(String channelUri, boolean hideUpdate) {
        super("channelHideUpdate");
        put("channelUri", channelUri);
        put("hideUpdate", Boolean.valueOf(hideUpdate));
    }
}
