/*
 * Click handler for the error screen's retry action. It logs the gesture and asks the
 * application's SetupManager to recompute the active screen, ignoring the result.
 */
package com.app.setup;

import android.view.View;

import com.app.Alaska;
import com.app.AppLogger;

final class RetryClickListener implements View.OnClickListener {
    final SetupErrorActivity activity;

    RetryClickListener(SetupErrorActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("Retry", SetupErrorActivity.class);
        SetupManager setupManager = Alaska.getInstance().getSetupState();
        setupManager.getActiveScreen();
    }
}
