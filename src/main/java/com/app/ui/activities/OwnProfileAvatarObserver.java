package com.app.ui.activities;

import com.app.observable.AsyncLoader;
import com.calvilio.request.UserProfile;

/**
 * The own user, for the avatar in the action bar.
 */
final class OwnProfileAvatarObserver extends AsyncLoader<UserProfile>
{
    private final OwnProfileActivity activity;

    OwnProfileAvatarObserver(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final UserProfile compute()
    {
        return this.activity.profileStore.getSelfContact();
    }
}
