/*
 * Background task whose update step asks the bound ObservingAvatarImageView to refresh its avatar.
 */
package com.app.ui;

import com.app.observable.BackgroundTask;

final class AvatarImageUpdater extends BackgroundTask {
    final ObservingAvatarImageView view;
    AvatarImageUpdater(ObservingAvatarImageView view) {
        this.view = view;
    }
    @Override
    public final void update() {
        view.updateAvatar();
    }
}
