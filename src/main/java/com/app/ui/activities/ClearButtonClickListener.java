/*
 * Click handler that logs a clear-button gesture, tagged with MainActivity, and empties the
 * EditText it was built with.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.app.AppLogger;

final class ClearButtonClickListener implements View.OnClickListener {
    final EditText searchText;
    final Activity activity;

    ClearButtonClickListener(Activity activity, EditText editText) {
        this.activity = activity;
        this.searchText = editText;
    }

    @Override
    public final void onClick(View clickedButton) {
        AppLogger.logGestureEvent("clearButton Clicked", MainActivity.class);
        // Setting empty text fires any TextWatcher attached to this field with the cleared value.
        this.searchText.setText("");
    }
}
