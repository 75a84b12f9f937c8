package com.app.util;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;

/**
 * {@link Linkify.MatchFilter} that prevents linkification inside clickable
 * spans and takes care of special phone number conditions.
 */
final class PhoneLinkFilter implements Linkify.MatchFilter {

    final ClickableSpan[] spans;
    final Spannable spannable;

	PhoneLinkFilter(ClickableSpan[] existingSpans, Spannable spannable) {
		spans = existingSpans;
		this.spannable = spannable;
	}

	@Override
	public final boolean acceptMatch(CharSequence s, int start, int end) {
		// Any overlap with an existing span rejects the match at once.
		for (ClickableSpan span : spans) {
			int spanStart = spannable.getSpanStart(span);
			if (start < spannable.getSpanEnd(span) && end > spanStart) {
				return false;
			}
		}

		// reject phone numbers with less than 7 or more than 13 digits
		int digGroups = 0;
		boolean accept;

		// Counts digits only, so separators are ignored: "555-123-4567" has 10 digits and is
		// accepted.
		while (start < end) {
			if (Character.isDigit(s.charAt(start))) {
				++digGroups;
			}
			++start;
		}

		// Both bounds are inclusive: 7 and 13 digits pass.
		accept = (digGroups >= 7 && digGroups <= 13);
		return accept;
	}
}
