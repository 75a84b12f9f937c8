package com.app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/** Spans a Drawable object instead of displaying text. */
public class InlineDrawableSpan extends DynamicDrawableSpan {

	private final Drawable drawable;
	/**
	 * Starts centered; alignToBottom is the only way to change it.
	 */
	private int verticalAlignment = ALIGN_CENTER;
	
	/** Makes a span out of a drawable, its height will be set to parameter heightInPx, its width will
	 *  keep the original proportions (also in px).
	 * @param drawable the drawable that will be set as a span
	 * @param heightInPx the height in px that drawable will be resized to
	 */
	public InlineDrawableSpan(Drawable drawable, float heightInPx) {
		super(DynamicDrawableSpan.ALIGN_BASELINE); // alignment overridden in getVerticalAlignment()
		this.drawable = drawable;
		// Example: a 40x20 drawable asked for height 30 gets factor 1.5 and width 60.
		final float scaleFactor = heightInPx/this.drawable.getIntrinsicHeight();
		final float scaleWidth = drawable.getIntrinsicWidth()*scaleFactor;
		// Bounds are truncated to whole pixels.
		drawable.setBounds(0, 0, (int)scaleWidth, (int)heightInPx); //scale the drawable to the requested height
	}
	
	public final void alignToBottom() {
		verticalAlignment = ALIGN_BOTTOM;
	}
	
	@Override
	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	@Override
	public Drawable getDrawable() {
		return drawable;
	}
	
	@Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable d = drawable;
        //Here we check if it isn't the zero width no-break space marker character
        if(text.charAt(start) != '\ufeff') {
	        // Save and restore keep the translation from affecting later drawing on the canvas.
	        canvas.save();
	        // Puts the drawable's bottom on the line bottom, then lifts it by the full descent for
	        // baseline or half for center. Example: bottom 50, bounds bottom 30, descent 8 gives
	        // 20, then 12 or 16.
	        int transY = bottom - d.getBounds().bottom;
            if (verticalAlignment == ALIGN_BASELINE) {
                transY -= paint.descent();
            } else if (verticalAlignment == ALIGN_CENTER) {
                transY -= (paint.descent() / 2);
            }
	        canvas.translate(x, transY);
	        d.draw(canvas);
	        canvas.restore();
        }
    }
}
