/*
 * Settings click handler: it logs the gesture, then starts ReportProblemActivity through an
 * explicit intent that carries no extras.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

/**
 * Opens the report-a-problem screen.
 */
final class ReportProblemClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ReportProblemClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("report a problem onClick", SettingsActivity.class);
        this.activity.startActivity(new Intent(this.activity, ReportProblemActivity.class));
    }
}
