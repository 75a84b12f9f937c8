/*
 * Package-private inviteCreate request whose only field is the type string.
 */
package com.calvilio.request;

public final class InviteCreateRequest extends BaseRequest {
    InviteCreateRequest(String type) {
        super("inviteCreate");
        put("type", type);
    }
}
