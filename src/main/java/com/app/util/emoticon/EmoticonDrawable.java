/*
 * Draws one emoji string with an anti-aliased Paint, centred both ways in its bounds. The bounds
 * start as a size-by-size square at the origin.
 */
package com.app.util.emoticon;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Draws an emoji glyph in a square of the given size. */
final class EmoticonDrawable extends Drawable {
    private final String emoji;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    EmoticonDrawable(String emoji, int size) {
        this.emoji = emoji;
        this.size = size;
        // Text at 85% of the square leaves a margin; size 24 gives a text size of 20.4.
        paint.setTextSize(size * 0.85f);
        paint.setTextAlign(Paint.Align.CENTER);
        setBounds(0, 0, size, size);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so subtracting the mean of ascent and descent centres the glyph
        // vertically. With ascent -20, descent 6 and centre 12, the baseline is 19.
        float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(emoji, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public final int getIntrinsicWidth() {
        return size;
    }

    @Override
    public final int getIntrinsicHeight() {
        return size;
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
