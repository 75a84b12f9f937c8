/*
 * Applies the owner's avatar-change permission to the channel details screen each time it runs.
 */
package com.calvilio.ui.channels;

import com.app.observable.BackgroundTask;
import com.app.util.TriState;

final class PermissionChangeCallback extends BackgroundTask {
    final ChannelDetailsFragment owner;

    PermissionChangeCallback(ChannelDetailsFragment fragment) {
        super((byte) 0);
        this.owner = fragment;
    }

    @Override
    public final void run() {
        // YES enables the avatar, and reloads it only when an avatar image exists and the user is
        // a subscriber or owner. NO disables it. Any other value, such as MAYBE, leaves the state
        // unchanged.
        TriState canAccessChannelAvatar = owner.canChangeAvatar();
        if (canAccessChannelAvatar == TriState.YES) {
            owner.setAvatarEnabled(true);
            if (owner.avatarImage != null && (owner.channelHolder.get().isSubscriber || owner.channelHolder.get().isOwner)) {
                owner.reloadAvatar();
            }
        } else if (canAccessChannelAvatar == TriState.NO) {
            owner.setAvatarEnabled(false);
        }
    }
}
