package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view that takes the full measured width and scales its height so that it matches the
 * aspect ratio of the drawable.
 */
public class FullWidthObservingImageView extends ObservingImageView {
	public FullWidthObservingImageView(Context context) {
		super(context);
	}

	public FullWidthObservingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullWidthObservingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This view ensures that the height matches the height of the image resource, scaled to the measured width.
	 */
	@Override /* View */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getDrawable() != null) {
			int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
			// Drawables without a positive intrinsic width are skipped, which avoids division by
			// zero.
			if (getDrawable().getIntrinsicWidth() > 0) {
				// The multiplication comes before the division to keep precision in integer math.
				// For example, a width of 1080 with a 400x300 drawable gives 1080*300/400 = 810.
				// heightMeasureSpec is ignored.
				int scaledHeight = measuredWidth * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
				setMeasuredDimension(measuredWidth, scaledHeight);
			} else {
				// the drawable has no intrinsic width, so it cannot be rescaled
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			// no drawable to scale
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
