/*
 * Image view that always measures as a square. Its side is the default size from the width spec,
 * and the height spec and the image's own size are ignored.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageView extends ImageView {
	public SquaredImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquaredImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquaredImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// An EXACTLY or AT_MOST width of 200 px gives 200 x 200. An UNSPECIFIED width falls back
		// to the suggested minimum width.
		final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, width);
	}
}
