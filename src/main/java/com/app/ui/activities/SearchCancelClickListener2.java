/*
 * Cancel handler for the main search bar: it makes the search field unfocusable, hides the soft
 * keyboard for its window, and rebuilds the action bar for the currently active section.
 */
package com.app.ui.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.AppLogger;

final class SearchCancelClickListener2 implements View.OnClickListener {
    final EditText searchText;
    final MainActivity activity;

    SearchCancelClickListener2(MainActivity activity, EditText editText) {
        this.activity = activity;
        this.searchText = editText;
    }

    @Override
    public final void onClick(View clickedButton) {
        AppLogger.logGestureEvent("cancel Clicked", MainActivity.class);
        this.searchText.setFocusable(false);
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.searchText.getWindowToken(), 0);
        this.activity.configureActionBar(this.activity.getActiveSection());
    }
}
