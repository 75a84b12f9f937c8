package com.app;

import com.app.observable.AsyncLoader;
import com.calvilio.events.AuthStatus;
import com.calvilio.events.UserProfile;

/**
 * The authorization state of the account, from the platform credentials the app holds. Pending
 * until the application has been created; PENDING until the platform state was read.
 */
final class CredentialStateSupplier extends AsyncLoader<AuthStatus> {
    final Alaska owner;

    CredentialStateSupplier(Alaska owner) {
        this.owner = owner;
        this.enabled = false;
    }

    @Override
    protected final AuthStatus compute() {
        UserProfile credentials = Alaska.dataHolder.get();
        if (!credentials.loaded) {
            return AuthStatus.PENDING;
        }
        return credentials.isComplete ? AuthStatus.AUTHORIZED : AuthStatus.NOT_AUTHORIZED;
    }
}
