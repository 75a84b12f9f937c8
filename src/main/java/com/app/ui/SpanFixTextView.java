/*
 * When measuring fails, the view pads spans one at a time with a space before and after, and
 * remeasures after each span. It stops at the first padding that measures, then applyFixes takes
 * out each added space that is no longer needed. If no padding works, the plain string is measured
 * instead. Every retry goes through measureWith, which replaces the view's text before measuring,
 * so a recovered view keeps the altered text.
 */
package com.app.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that recovers from measurement failures on spanned text by padding
 * spans with spaces, falling back to plain text if that does not help.
 */
public class SpanFixTextView extends TextView {
    private final static String TAG = SpanFixTextView.class.getSimpleName();

    public SpanFixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpanFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanFixTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (final IndexOutOfBoundsException e) {
            // Measuring spanned text failed; retry with spaces around the spans
            // or, failing that, with the plain text.
            final CharSequence textContent = getText();
            if (textContent instanceof Spanned) {
                // The padding is done on a copy, so the original text is still available for the
                // plain-text fallback.
                final SpannableStringBuilder spannable = new SpannableStringBuilder(textContent);
                System.currentTimeMillis();
                final FixResult fixResult = fixSpans(spannable, widthMeasureSpec, heightMeasureSpec);
                if (fixResult.success) {
                    applyFixes(widthMeasureSpec, heightMeasureSpec, spannable, fixResult);
                } else {
                    measureWith(textContent.toString(), widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                measureText(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Returns true when position lies outside the text or holds a non-space character, so an
     * out-of-range neighbour counts as needing a space. For "ab" and position -1 it returns true.
     */
    private static boolean isNotSpaceAt(final CharSequence textContent, final int position) {
        return position < 0 || position >= textContent.length() || textContent.charAt(position) != ' ';
    }

    private FixResult fixSpans(final SpannableStringBuilder spannable, final int widthMeasureSpec,
                               final int heightMeasureSpec) {
        // Span positions are read again for each span because every insert shifts the text after
        // it.
        final Object[] allSpans = spannable.getSpans(0, spannable.length(), Object.class);
        final List<Object> startSpans = new ArrayList<Object>(allSpans.length);
        final List<Object> endSpans = new ArrayList<Object>(allSpans.length);
        for (Object span : allSpans) {
            final int start = spannable.getSpanStart(span);
            // A space is added before the span unless one already precedes it. The span is
            // recorded so applyFixes can find that space later.
            if (isNotSpaceAt(spannable, start - 1)) {
                spannable.insert(start, " ");
                startSpans.add(span);
            }
            final int end = spannable.getSpanEnd(span);
            if (isNotSpaceAt(spannable, end)) {
                spannable.insert(end, " ");
                endSpans.add(span);
            }
            // This returns at the first span after which measuring succeeds, so later spans stay
            // unpadded. If every attempt fails, the caller measures plain text instead.
            try {
                measureWith(spannable, widthMeasureSpec, heightMeasureSpec);
                return new FixResult(true, startSpans, endSpans);
            } catch (final IndexOutOfBoundsException e) {
                // Try the next one.
            }
        }
        return new FixResult(false, null, null);
    }

    /**
     * The shown text is replaced before measuring, so whatever text measures here stays in the
     * view.
     */
    private void measureWith(CharSequence s, final int widthMeasureSpec, final int heightMeasureSpec) {
        setText(s);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Removes the added spaces again wherever the text still measures without them.
    private void applyFixes(final int widthMeasureSpec, final int heightMeasureSpec, final SpannableStringBuilder spannable,
                            FixResult fixResult) {
        // End padding is removed first, one span at a time. A failed measure puts that space back,
        // so only the removals that still measure are kept.
        for (Object span : fixResult.endSpans) {
            final int index = spannable.getSpanEnd(span);
            spannable.delete(index, index + 1);
            try {
                measureWith(spannable, widthMeasureSpec, heightMeasureSpec);
            } catch (final IndexOutOfBoundsException e) {
                spannable.insert(index, " ");
            }
        }
        // retry records whether the last start-space removal failed. With no start spans it stays
        // true, and a final measure still runs.
        boolean retry = true;
        for (Object span : fixResult.startSpans) {
            // The added space sits just before the span's start, so its index is the start minus
            // one.
            final int index = spannable.getSpanStart(span) - 1;
            spannable.delete(index, index + 1);
            try {
                measureWith(spannable, widthMeasureSpec, heightMeasureSpec);
                retry = false;
            } catch (final IndexOutOfBoundsException e) {
                spannable.insert(index, " ");
                retry = true;
            }
        }
        // After a failed last removal, the view still holds the text that did not measure. The
        // restored text is therefore set and measured again.
        if (retry) {
            setText(spannable);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * All spans are dropped by measuring the plain string form of the current text.
     */
    private void measureText(final int widthMeasureSpec, final int heightMeasureSpec) {
        measureWith(getText().toString(), widthMeasureSpec, heightMeasureSpec);
    }
}
