/*
 * Observing image view forced square: the measured height equals the width from the width spec,
 * and size-change notifications pass the width as the height too.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;

public class SquaredObservingImageView extends ObservingImageView {
	public SquaredObservingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		// w is passed as the new height, so the parent sees the same square size that onMeasure
		// set.
		super.onSizeChanged(w, w, oldw, oldh);
	}
}
