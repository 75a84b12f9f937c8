/*
 * Package-private inviteReceived request with a boxed autoAccept flag, the invite and a type;
 * withCookie can add a cookie.
 */
package com.calvilio.request;

public final class InviteReceivedRequest extends BaseRequest {
    InviteReceivedRequest(boolean autoAccept, String invite, String type) {
        super("inviteReceived");
        put("autoAccept", Boolean.valueOf(autoAccept));
        put("invite", invite);
        put("type", type);
    }

    public final InviteReceivedRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
