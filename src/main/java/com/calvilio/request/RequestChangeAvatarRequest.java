/*
 * Package-private requestChangeAvatar request that names a file and a type.
 */
package com.calvilio.request;

public final class RequestChangeAvatarRequest extends BaseRequest {
    RequestChangeAvatarRequest(String file, String type) {
        super("requestChangeAvatar");
        put("file", file);
        put("type", type);
    }
}
