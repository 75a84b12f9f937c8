/*
 * Touch handler of an FpsMeter that restarts its measurement each time a finger goes down.
 */
package com.app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the meter starts a new measurement.
 */
final class FpsMeterTouchListener implements View.OnTouchListener {
    final FpsMeter meter;

    FpsMeterTouchListener(FpsMeter meter) {
        this.meter = meter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            meter.reset();
        }
        // Returns true for every event, including moves and lifts, so nothing else handles touches
        // on the meter.
        return true;
    }
}
