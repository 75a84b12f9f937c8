/*
 * Package-private contactInvitationDelete request that always sets all three fields: an id and two
 * boxed flags, ignore and sendResponse.
 */
package com.calvilio.request;

public final class ContactInvitationDeleteRequest extends BaseRequest {
    ContactInvitationDeleteRequest(String id, boolean ignore, boolean sendResponse) {
        super("contactInvitationDelete");
        put("id", id);
        put("ignore", Boolean.valueOf(ignore));
        put("sendResponse", Boolean.valueOf(sendResponse));
    }
}
