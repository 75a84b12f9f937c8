/*
 * When the watched view loses focus, re-applies the action bar setup for the activity's current
 * section. Gaining focus does nothing.
 */
package com.app.ui.activities;

import android.view.View;

final class MainActivityFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;

    MainActivityFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.activity.configureActionBar(this.activity.getActiveSection());
        }
    }
}
