/*
 * Horizontal scroll view for the page indicator strip; its onTouchEvent reports every touch as
 * consumed without calling super, so it moves only when code scrolls it.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

	/**
	 * Scroll view that consumes all touch events.
	 */
	public class EmoticonStickerPager$PageIndicatorScrollView extends HorizontalScrollView {
		public EmoticonStickerPager$PageIndicatorScrollView(Context context, AttributeSet attrs) {
			super(context, attrs, 0);
		}

		@Override /* HorizontalScrollView */
		public boolean onTouchEvent(MotionEvent event) {
			return true;
		}
	}
