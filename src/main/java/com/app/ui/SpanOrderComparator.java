/*
 * Compares two clickable spans by their start offsets in the spannable given at construction.
 */
package com.app.ui;

import android.text.Spannable;
import android.text.style.ClickableSpan;

import java.util.Comparator;

/**
 * Orders link spans by where they start in the text.
 */
final class SpanOrderComparator implements Comparator<ClickableSpan> {
    final LinkifyTextView view;
    final Spannable spannable;

    SpanOrderComparator(LinkifyTextView view, Spannable spannable) {
        this.view = view;
        this.spannable = spannable;
    }

    @Override
    public final int compare(ClickableSpan first, ClickableSpan second) {
        int a = spannable.getSpanStart(first);
        int b = spannable.getSpanStart(second);
        // Compares the offsets instead of subtracting them, so starts 3 and 10 give -1. A span
        // that is not attached starts at -1 and sorts first.
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
