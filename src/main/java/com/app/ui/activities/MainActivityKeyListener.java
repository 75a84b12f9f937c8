/*
 * Logs every key event on the watched view and calls MainActivity.handleEnterKey when Enter is
 * released. Because only ACTION_UP counts, one press triggers it once. It always returns false,
 * which leaves the event unconsumed for other handlers.
 */
package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.View;

import com.app.AppLogger;

final class MainActivityKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    MainActivityKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        AppLogger.logGestureEvent("mOnKeyListener onKey", MainActivity.class);
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            MainActivity.handleEnterKey(this.activity);
        }
        return false;
    }
}
