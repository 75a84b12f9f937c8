/*
 * ViewPager with an on/off switch for swiping. When swiping is off, it neither intercepts nor
 * handles touches, so the page stays put and the children get every event. When swiping is on,
 * each intercepted event is also fed to a gesture detector that reports to a PagerGestureListener.
 */
package com.app.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Pager whose swiping can be switched off, and which keeps a mostly horizontal drag from being
 * taken by the views around it.
 */
public class CustomViewPager extends ViewPager {

    private boolean swipeEnabled = true;
    private final GestureDetector gestureDetector;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new PagerGestureListener(this, (byte) 0));
    }

    public final void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        // The detector's result is ignored; the pager's own intercept decision is what gets
        // returned.
        gestureDetector.onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits, so the pager ignores drags while swiping is off.
        return swipeEnabled && super.onTouchEvent(event);
    }
}
