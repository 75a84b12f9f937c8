package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that retries with plain text when setting text or gravity
 * throws an IndexOutOfBoundsException.
 */
public class PatchedTextView extends SpanFixTextView {
    public PatchedTextView(Context context) {
        super(context);
    }

    public PatchedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatchedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setGravity(final int grav) {
        try {
            super.setGravity(grav);
        } catch (IndexOutOfBoundsException ex) {
            // retry with the text as a plain string
            setText(getText().toString());
            super.setGravity(grav);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (IndexOutOfBoundsException ex) {
            // retry with the text as a plain string
            super.setText(text.toString());
        }
    }
}
