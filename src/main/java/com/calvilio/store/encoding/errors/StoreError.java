package com.calvilio.store.encoding.errors;

/**
 * An error the sticker store reported: the domain it came from, its code, and a message naming
 * both.
 */
public final class StoreError {
    public final int domain;
    public final String errorCode;
    public final String message;

    public StoreError(final int domain, final String errorCode) {
        this.domain = domain;
        this.errorCode = errorCode;
        this.message = "Store error " + errorCode + " (domain " + domain + ")";
    }
}
