/*
 * Formatter for a LinkifyTextView that turns the given string into styled text by parsing its HTML
 * tags.
 */
package com.app.ui;

import android.text.Html;

/**
 * Reads the text as HTML.
 */
final class HtmlTextFormatter implements SpanTextFormatter {
    final LinkifyTextView view;

    HtmlTextFormatter(LinkifyTextView view) {
        this.view = view;
    }

    @Override
    public final CharSequence format(String text) {
        return Html.fromHtml(text);
    }
}
