/*
 * Text view that builds a Spannable with inline images through EmoticonManager, either from plain
 * text or from HTML. The last source text and its spannable are cached, so the CharSequence
 * overloads skip rebuilding when equal text arrives and reuse the cached spannable. Subclasses
 * change how spannables are built by overriding toSpannable and toHtmlSpannable.
 */
package com.app.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.app.util.emoticon.EmoticonManager;

/**
 * This is a subclass of PatchedTextView that supports inlining images using
 * simple image codes.
 */
public class InlineImageTextView extends PatchedTextView
{
    /**
     * Source text of the cached spannable, compared with equals against incoming text.
     */
    private String text = "";
    /**
     * Null until first built; null input reuses whatever is stored here.
     */
    private Spannable spannable = null;

    public InlineImageTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public InlineImageTextView(Context context)
    {
        super(context);
    }

    /**
     * Rebuilds for any non-null SpannableString without updating the cached text, so the next
     * equal CharSequence still rebuilds.
     */
    public void setText(SpannableString sstring, BufferType type)
    {
        if (sstring != null)
        {
            spannable = toSpannable(sstring);
        }
        super.setText(spannable, type);
    }

    @Override
    public void setText(CharSequence text, final BufferType type)
    {
        // In the layout editor nothing is built, so the cached value is shown, which is null at
        // first.
        if (text != null && !text.equals(this.text) && !isInEditMode())
        {
            this.spannable = toSpannable(text);
            this.text = text.toString();
        }
        super.setText(spannable, type);
    }

    public void setHtmlText(CharSequence text)
    {
        if (text != null && !text.equals(this.text))
        {
            this.spannable = toHtmlSpannable(text);
            this.text = text.toString();
        }
        super.setText(spannable, BufferType.NORMAL);
    }

    public void setHtmlText(SpannableString htmlText, BufferType type)
    {
        if (htmlText != null)
        {
            spannable = htmlText;
            spannable = toHtmlSpannable(htmlText);
        }
        super.setText(spannable, type);
    }

    public void setHtmlText(CharSequence text, final BufferType type)
    {
        if (text != null && !text.equals(this.text))
        {
            this.spannable = toHtmlSpannable(text);
            this.text = text.toString();
        }
        super.setText(spannable, type);
    }

    protected Spannable toSpannable(final CharSequence text)
    {
        // Passes the current text size so the image spans are built for it.
        return EmoticonManager.forContext(getContext()).buildSpannable(text,
                getTextSize());
    }

    protected Spannable toHtmlSpannable(final CharSequence text)
    {
        return EmoticonManager.forContext(getContext()).buildHtmlSpannable(
                text, getTextSize());
    }

}
