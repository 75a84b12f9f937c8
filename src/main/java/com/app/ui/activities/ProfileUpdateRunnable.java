/*
 * Runnable that, when run, fetches the profile user again and passes it to refreshUser, without
 * storing it in userData as ProfileLoadTask does.
 */
package com.app.ui.activities;

final class ProfileUpdateRunnable implements Runnable {
    final ProfileActivity activity;

    ProfileUpdateRunnable(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProfileActivity.refreshUser(activity, activity.getProfileUser());
    }
}
