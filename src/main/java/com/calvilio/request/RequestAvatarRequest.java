/*
 * Builds a requestAvatar request from a streamId and a userUri.
 */
package com.calvilio.request;

public final class RequestAvatarRequest extends BaseRequest {
    public RequestAvatarRequest(String streamId, String userUri) {
        super("requestAvatar");
        put("streamId", streamId);
        put("userUri", userUri);
    }
}
