package com.app.observable;

/**
 * Thrown when a value is read that is still pending. A task or loader that reads it is run again
 * once the value changes.
 */
public class LoadException extends RuntimeException {
    public LoadException() {
        super();
    }

    public LoadException(String message) {
        super(message);
    }
}
