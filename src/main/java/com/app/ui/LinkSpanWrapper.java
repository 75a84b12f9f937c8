package com.app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link of a LinkifyTextView: the click goes to the link and is marked as taken, so the view's
 * own click listener does not also run.
 */
final class LinkSpanWrapper extends ClickableSpan {
    final LinkifyTextView view;
    final ClickableSpan span;

    LinkSpanWrapper(LinkifyTextView view, ClickableSpan span) {
        this.view = view;
        this.span = span;
    }

    @Override
    public final void onClick(View widget) {
        view.setSpanClicked(true);
        span.onClick(widget);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        span.updateDrawState(paint);
    }
}
