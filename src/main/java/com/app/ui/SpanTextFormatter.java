package com.app.ui;

/**
 * Turns the text of a LinkifyTextView, with its links replaced by placeholders, into the text to
 * show.
 */
interface SpanTextFormatter {
    CharSequence format(String text);
}
