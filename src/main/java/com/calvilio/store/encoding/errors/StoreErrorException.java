/*
 * A checked exception carrying a StoreError built from a domain number and an error code. Its
 * message comes from that error's message field, and an optional cause is kept.
 */
package com.calvilio.store.encoding.errors;

public final class StoreErrorException extends Exception {
    /**
     * Set once by the private two-argument constructor, which every public constructor reaches.
     */
    StoreError error;

    private StoreErrorException(final StoreError error) {
        this(error, null);
    }

    public StoreErrorException(final int domain, final String errorCode) {
        this(new StoreError(domain, errorCode));
    }

    private StoreErrorException(final StoreError error, final Exception e) {
        super(error.message, e);
        this.error = error;
    }

    public StoreErrorException(final int domain, final String errorCode, final Exception cause) {
        this(new StoreError(domain, errorCode), cause);
    }

    public final StoreError getError() {
        return this.error;
    }
}
