/*
 * Runnable that, when run, calls requestLayout on ProfileActivity's profileRoot so that view is
 * measured and laid out again.
 */
package com.app.ui.activities;

final class LayoutRequestRunnable implements Runnable {
    final ProfileActivity activity;

    LayoutRequestRunnable(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.profileRoot.requestLayout();
    }
}
