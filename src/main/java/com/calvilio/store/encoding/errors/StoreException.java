/*
 * A plain checked exception with an optional message and no extra state.
 */
package com.calvilio.store.encoding.errors;

public final class StoreException extends Exception {
    public StoreException() {
        super();
    }

    public StoreException(final String message) {
        super(message);
    }
}
