/*
 * Package-private contactRemove request for a uri, with an optional boxed ignore flag added by
 * withIgnore.
 */
package com.calvilio.request;

public final class ContactRemoveRequest extends BaseRequest {
    ContactRemoveRequest(String uri) {
        super("contactRemove");
        put("uri", uri);
    }

    public final ContactRemoveRequest withIgnore(boolean ignore) {
        put("ignore", Boolean.valueOf(ignore));
        return this;
    }
}
