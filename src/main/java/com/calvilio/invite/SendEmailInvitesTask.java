/*
 * Posts an Email invite-create request once the user's own profile has loaded, with an
 * InviteCreatedListener carrying the recipients and that profile. It returns false, sending
 * nothing, while the profile is MAYBE.
 */
package com.calvilio.invite;

import com.app.Alaska;
import com.app.observable.BooleanCallback;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.app.util.TriState;

final class SendEmailInvitesTask implements BooleanCallback {
    final InviteManager manager;
    final String[] recipients;

    SendEmailInvitesTask(InviteManager manager, String[] recipients) {
        this.manager = manager;
        this.recipients = recipients;
    }

    @Override
    public final boolean execute() {
        UserProfile selfProfile = Alaska.getSessionStore().dataStore.getSelfContact();
        if (selfProfile.state == TriState.MAYBE) {
            // own profile not loaded yet, can't send
            return false;
        }

        // Registered before the request is posted, so the listener is attached before any response
        // to that request can arrive.
        Alaska.getMainService().requests.connection.addListener(new InviteCreatedListener(
                manager.context, recipients, selfProfile));

        ((ChatDataService) Alaska.getMainService()).deleteRequest(InvitationsLoader.createInviteCreate("Email"));

        return true;
    }
}
