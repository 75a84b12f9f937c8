/*
 * Editor listener for the main search field: the search action calls MainActivity's access$2800
 * and is reported as handled, while every other action returns false so default handling runs.
 */
package com.app.ui.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class MainSearchEditorListener implements TextView.OnEditorActionListener {
    final MainActivity activity;

    MainSearchEditorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean handled;
        // 3 is EditorInfo.IME_ACTION_SEARCH
        if (i == 3) {
            MainActivity.access$2800(this.activity);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
