package com.calvilio.util.timestamp;

/**
 * Encapsulates relative-time information that links a formatted timestamp with a
 * delay until refresh.
 *
 */
public final class FormattedTime {
    /**
     * The text timestamp
     */
    String text = "";

    /**
     * The number of milliseconds after which the result will change, or -1 if it does not change
     */
    long refreshDelayMillis = -1L;
}
