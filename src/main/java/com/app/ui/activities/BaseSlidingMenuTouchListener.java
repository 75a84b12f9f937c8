/*
 * Touch listener set on the main slide menu fragment: it passes each event to the activity's
 * touchDetector when one exists and always returns true, so the touched view never handles the
 * event itself.
 */
package com.app.ui.activities;

import android.view.MotionEvent;
import android.view.View;

final class BaseSlidingMenuTouchListener implements android.view.View.OnTouchListener {

    final BaseSlidingMenuActivity activity;

    BaseSlidingMenuTouchListener(BaseSlidingMenuActivity basesldingmenuactivity) {
        super();
        activity = basesldingmenuactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (activity.touchDetector != null) {
            activity.touchDetector.onTouchEvent(motionevent);
        }
        return true;
    }
}
