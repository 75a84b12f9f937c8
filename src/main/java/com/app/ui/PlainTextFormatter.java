package com.app.ui;

/**
 * Shows the text as it is.
 */
final class PlainTextFormatter implements SpanTextFormatter {
    final LinkifyTextView view;

    PlainTextFormatter(LinkifyTextView view) {
        this.view = view;
    }

    @Override
    public final CharSequence format(String text) {
        return text;
    }
}
