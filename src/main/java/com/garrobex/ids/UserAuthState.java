package com.garrobex.ids;

/**
 * Whether the device has an identity account and whether it is signed in. IDS.init sets the
 * state read from storage; later changes go through updateAuthState, which tells the callers
 * registered for IDS_IDENTITY_CHANGE_NOTIFY.
 */
public final class UserAuthState {
    /**
     * IDS.ids_get_current_auth_state reports the ordinal.
     */
    public enum AuthState {
        NO_USER_ACC,
        NOT_AUTHENTICATED,
        AUTHENTICATED
    }

    private static AuthState authState = AuthState.NO_USER_ACC;

    private UserAuthState() {}

    public static synchronized AuthState getAuthState() {
        return authState;
    }

    static synchronized void setAuthState(AuthState state) {
        Ln.i("UserAuthState - %s", state);
        authState = state;
    }

    static void updateAuthState(AuthState state) {
        boolean changed;
        synchronized (UserAuthState.class) {
            changed = authState != state;
            authState = state;
        }
        Ln.i("UserAuthState - updated to %s", state);
        if (changed) {
            NotificationManager.notify(IDS.IDS_IDENTITY_CHANGE_NOTIFY);
        }
    }
}
