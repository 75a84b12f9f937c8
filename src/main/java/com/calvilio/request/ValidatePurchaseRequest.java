/*
 * Builds a validatePurchase action from a body; withCookie adds an optional cookie and returns
 * this for chaining.
 */
package com.calvilio.request;

public final class ValidatePurchaseRequest extends BaseRequest {
    ValidatePurchaseRequest(String body) {
        super("validatePurchase");
        put("body", body);
    }

    public final ValidatePurchaseRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }

}
