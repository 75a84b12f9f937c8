/*
 * Background task that loads the avatar user's profile and asks the profile manager for an
 * observable image keyed by the profile URI and avatar hash. It hands that image to the viewer's
 * image view, then marks the avatar fetch as pending.
 */
package com.app.ui.activities;

import com.app.Alaska;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemSource;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;

final class ImageViewerLoadTask extends BackgroundTask {
    final ImageViewerActivity activity;

    ImageViewerLoadTask(ImageViewerActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected void execute() {
        UserProfileManager manager = Alaska.getUserProfileManager();
        UserProfile profile = manager.getUserProfile(activity.avatarUserUri);
        ItemSource<DrawableHolder> holder = manager.fetchConversation(profile.uri, profile.avatarHash);
        activity.image.setObservableImage(holder);
        activity.markAvatarFetchPending();
    }
}
