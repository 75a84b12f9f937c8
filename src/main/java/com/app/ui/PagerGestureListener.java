/*
 * Gesture listener for a CustomViewPager that claims mostly horizontal scrolls. When a scroll
 * moves further sideways than up or down, it stops the pager's parent from intercepting the
 * following touch events.
 */
package com.app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PagerGestureListener extends GestureDetector.SimpleOnGestureListener
{
    private PagerGestureListener(CustomViewPager pager)
    {
        this.pager = pager;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    PagerGestureListener(CustomViewPager pager, byte ignored)
    {
        this(pager);
    }

    // Claims the gesture for the pager when the scroll is mostly horizontal
    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float distanceX, float distanceY)
    {
        boolean flag;
        // Example: distanceX 12 and distanceY 5 count as horizontal and are claimed. A tie such as
        // 8 and 8 counts as vertical and is left to the parent.
        if (Math.abs(distanceY) < Math.abs(distanceX))
            flag = true;
        else
            flag = false;
        // Returning true reports the scroll as consumed only in the horizontal case.
        if (flag)
            pager.getParent().requestDisallowInterceptTouchEvent(true);
        return flag;
    }

    final CustomViewPager pager;
}
