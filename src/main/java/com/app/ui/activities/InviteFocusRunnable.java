/*
 * Runnable that requests focus for the invite activity's PIN input each time it runs.
 */
package com.app.ui.activities;

final class InviteFocusRunnable implements Runnable {
    final InviteActivity activity;

    InviteFocusRunnable(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pinInput.requestFocus();
    }
}
