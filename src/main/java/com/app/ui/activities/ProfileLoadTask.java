/*
 * Background task for ProfileActivity that fetches the profile user, stores it in userData and
 * passes it to refreshUser.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class ProfileLoadTask extends BackgroundTask {
    final ProfileActivity activity;

    ProfileLoadTask(ProfileActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void loadProfile() {
        activity.userData = activity.getProfileUser();
        ProfileActivity.refreshUser(activity, activity.userData);
    }
}
