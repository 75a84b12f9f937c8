/*
 * Base class with empty hooks for the start, each event, the end and the cancellation of a touch
 * sequence; subclasses override only what they need.
 */
package com.app.ui;

import android.view.MotionEvent;

public abstract class TouchCallback
{

    public TouchCallback()
    {
    }

    public void onCancel()
    {
    }

    public void onEnd()
    {
    }

    public void onStart()
    {
    }

    public void onTouchEvent(MotionEvent motionevent)
    {
    }
}
