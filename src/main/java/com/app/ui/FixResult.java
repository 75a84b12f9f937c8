package com.app.ui;

import java.util.List;

/**
 * Outcome of SpanFixTextView's span padding: whether the text measured, and which spans got a
 * space before (startSpans) or after (endSpans) them.
 */
final class FixResult {
    final boolean success;
    final List<Object> startSpans;
    final List<Object> endSpans;

    FixResult(boolean success, List<Object> startSpans, List<Object> endSpans) {
        this.success = success;
        this.startSpans = startSpans;
        this.endSpans = endSpans;
    }
}
