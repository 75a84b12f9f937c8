/*
 * Linkify match filter that accepts a match only if it overlaps none of the given clickable spans.
 */
package com.app.util;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;

/**
 * {@link Linkify.MatchFilter} that prevents linkification inside clickable spans.
 */
final class LinkFilter implements Linkify.MatchFilter {

    final ClickableSpan[] spans;
    final Spannable spannable;

	LinkFilter(ClickableSpan[] existingSpans, Spannable spannable) {
		spans = existingSpans;
		this.spannable = spannable;
	}

	@Override
	public final boolean acceptMatch(CharSequence s, int start, int end) {
		boolean accept = true;
		for (ClickableSpan span : spans) {
			int spanStart = spannable.getSpanStart(span);
			// Touching edges are allowed: with a span at 5–10, a match at 10–14 passes and a match
			// at 8–12 is rejected.
			accept = (start >= spannable.getSpanEnd(span)
					|| end <= spanStart);
			if (!accept) break;
		}
		return accept;
	}
}
