/*
 * Closes the file search without a file: it logs the tap, sets RESULT_CANCELED for the calling
 * screen and finishes.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.view.View;

import com.app.AppLogger;

/**
 * Done closes the file search without picking a file.
 */
final class DoneButtonListener implements View.OnClickListener {
    final FileSearchActivity activity;

    DoneButtonListener(FileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("doneButton Clicked", FileSearchActivity.class);
        // Set before finish() so the result reaches the caller.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
