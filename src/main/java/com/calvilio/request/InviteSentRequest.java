/*
 * Package-private inviteSent request carrying a single id.
 */
package com.calvilio.request;

public final class InviteSentRequest extends BaseRequest {
    InviteSentRequest(String id) {
        super("inviteSent");
        put("id", id);
    }
}
