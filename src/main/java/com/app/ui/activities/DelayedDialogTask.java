package com.app.ui.activities;

import android.app.Dialog;

/**
 * Closes the dialog that scheduleDialogTask was given, unless the screen is already gone.
 */
final class DelayedDialogTask implements Runnable {
    final SettingsActivity activity;
    final Dialog dialog;

    DelayedDialogTask(SettingsActivity settingsActivity, Dialog dialog) {
        this.activity = settingsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing() && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
