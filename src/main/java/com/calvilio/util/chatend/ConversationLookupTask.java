/*
 * Looks up the channel for a Contact's uri and, if that channel names a user, fetches that user's
 * profile. The outcome goes to the subclass's onResult. A profile is present when both lookups
 * report YES, and absent when the channel state is NO.
 */
package com.calvilio.util.chatend;

import com.calvilio.group.Contact;
import com.calvilio.request.ChannelInfo;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;
import com.google.common.base.Optional;

/**
 * Retrieves a UserProfile for a Contact, or an absent value when the contact
 * has no user.
 *
 */
public abstract class ConversationLookupTask extends BackgroundTask2 {
    private final Contact request;
    private final UserProfileManager store;

    public ConversationLookupTask(Contact request, UserProfileManager store) {
        this.request = request;
        this.store = store;
    }

    @Override
    protected final boolean execute() {
        ChannelInfo lookup = store.getChannelInfo(request.uri);
        switch (lookup.state) {
            case YES:
                String id = lookup.userUri;
                UserProfile profile = store.getUserProfile(id);
                if (profile.state == TriState.YES) {
                    onResult(Optional.of(profile));
                    return true;
                }
                break;
            case NO:
                onResult(Optional.<UserProfile>absent());
                return true;
        }
        // Reached when the channel state is neither YES nor NO, or when the profile state is not
        // YES. In that case onResult is not called and false is returned.
        return false;
    }

    protected abstract void onResult(Optional<UserProfile> result);
}
