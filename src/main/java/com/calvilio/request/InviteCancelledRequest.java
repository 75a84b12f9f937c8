/*
 * Package-private inviteCancelled request carrying a single id.
 */
package com.calvilio.request;

public final class InviteCancelledRequest extends BaseRequest {
    InviteCancelledRequest(String id) {
        super("inviteCancelled");
        put("id", id);
    }
}
