/*
 * Keeps all text in one SpannableStringBuilder. beginBold records the current length, and endBold
 * applies a bold StyleSpan from there to the end. Each call returns this, so append("Hi
 * ").beginBold().append("Bob").endBold() bolds offsets 3 to 6.
 */
package com.briroto.android.controls;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece; text between beginBold and endBold is bold.
 */
public class FormattedTextBuilder
{
    public FormattedTextBuilder append(String text)
    {
        _text.append(text);
        return this;
    }

    public FormattedTextBuilder beginBold()
    {
        _boldStart = _text.length();
        return this;
    }

    public FormattedTextBuilder endBold()
    {
        // The -1 sentinel makes endBold without a preceding beginBold do nothing.
        if (_boldStart >= 0)
        {
            _text.setSpan(new StyleSpan(Typeface.BOLD), _boldStart, _text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            _boldStart = -1;
        }
        return this;
    }

    public Spanned toSpanned()
    {
        return _text;
    }

    private final SpannableStringBuilder _text = new SpannableStringBuilder();
    private int _boldStart = -1;
}
