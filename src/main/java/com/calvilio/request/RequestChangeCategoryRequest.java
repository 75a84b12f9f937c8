/*
 * Package-private requestChangeCategory request pairing a list of contacts with newCategoryId,
 * which is boxed as a Long.
 */
package com.calvilio.request;

import java.util.List;

public final class RequestChangeCategoryRequest extends BaseRequest {
    RequestChangeCategoryRequest(List<String> contacts, long newCategoryId) {
        super("requestChangeCategory");
        put("contacts", contacts);
        put("newCategoryId", Long.valueOf(newCategoryId));
    }
}
