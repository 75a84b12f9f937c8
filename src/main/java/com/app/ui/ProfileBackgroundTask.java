/*
 * Reads the own contact from the header's user manager on every update and copies its avatar
 * image, display name and personal message into the header's three views.
 */
package com.app.ui;

import com.app.observable.BackgroundTask;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.UserProfile;

/**
 * Keeps the own header's avatar, name and mood in step with the own profile.
 */
final class ProfileBackgroundTask extends BackgroundTask {
    final SelfHeaderView header;

    ProfileBackgroundTask(SelfHeaderView header) {
        super((byte) 0);
        this.header = header;
    }

    @Override
    protected final void update() {
        // The contact is fetched afresh on each run, so every update shows its current values.
        UserProfile self = header.userManager.getSelfContact();
        header.avatarView.setObservableImage(header.userManager.getAvatarImage(self.uri, self.avatarHash));
        header.nameView.setText(MessageTextFormatter.getDisplayName2(self));
        header.moodView.setText(self.personalMessage);
    }
}
