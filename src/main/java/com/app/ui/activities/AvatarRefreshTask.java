/*
 * Background task that loads the user's own contact from the profile service and points the
 * viewer's avatar image at the observable image fetched for that contact's URI and avatar hash.
 */
package com.app.ui.activities;

import com.calvilio.request.UserProfile;
import com.app.observable.BackgroundTask;

final class AvatarRefreshTask extends BackgroundTask {
    AvatarRefreshTask(AvatarViewerActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    final AvatarViewerActivity activity;

    @Override
    protected final void compute() {
        UserProfile profile = this.activity.profileService.getSelfContact();
        this.activity.avatarImageView.setObservableImage(this.activity.profileService.fetchConversation(profile.uri, profile.avatarHash));
    }
}
