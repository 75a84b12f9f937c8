/*
 * Decides which setup screen the application should show. It draws on the host's authorization
 * status, its connection state, reported setup errors, credentials and setup states stored as JSON
 * globals in the data source, and preference flags. getActiveScreen checks these in a fixed order
 * and returns the first match, so earlier checks win. The manager also owns three background tasks
 * and the profile fields that CredentialsCheckTask reads and updates.
 */
package com.app.setup;

import com.app.Alaska;
import com.app.AppHost;
import com.app.AppLogger;
import com.app.AppPreferences;
import com.app.LocationTracker;
import com.app.SetupStateError;
import com.calvilio.contacts.ContactsListLoader;
import com.calvilio.contacts.SuggestedContactsLoader;
import com.calvilio.events.UserProfile;
import com.app.observable.BackgroundTask;
import com.calvilio.request.UserProfileManager;
import com.google.common.base.Optional;

public final class SetupManager {
    public BackgroundTask onAuthState = new ActiveScreenTask(this);
    public final BackgroundTask credentialsMonitor = new CredentialsCheckTask(this);
    public final BackgroundTask loadingMonitor = new DeviceNameInitializer(this);

    public LocationTracker appContext;
    public SetupNotifier setupState;

    public SetupPoller lastState = new SetupPoller();
    /**
     * Last profile seen by CredentialsCheckTask, which compares the data holder's value against it
     * and replaces it on change.
     */
    UserProfile bbidInfo = new UserProfile();
    /**
     * Latch set by CredentialsCheckTask once an Unknown credentials state has been acted on, and
     * cleared when the state is anything else.
     */
    boolean credentialsChanged = false;
    boolean updateRequested = false;

    private SetupPoller pendingCheck = new SetupPoller();

    private final AppHost application;
    private SetupStatusEvaluator friendsHelper = new SetupStatusEvaluator();
    private AppPreferences settings;

    final UserProfileManager dataSource;

    public SetupManager(AppHost app, UserProfileManager dataSource2) {
        this.application = app;
        this.settings = Alaska.getPreferenceStore();
        this.dataSource = dataSource2;
        this.appContext = new LocationTracker(dataSource2, app.getApplicationContext());
        this.setupState = new SetupNotifier(app);
    }

    public final SetupStateResult getActiveScreen() {
        boolean hasShownValidation;
        // Both strings are empty when their keys are absent, because that is optString's default;
        // the final branch treats empty as pending.
        String credentialsState = this.dataSource.getGlobal("bbidState").getJson().optString("credentials");
        String setupState2 = this.dataSource.getGlobal("setupState").getJson().optString("state");

        // Authorization status comes first. Not authorized leads to registration, unknown or
        // pending leads to the pending screen, and only other statuses reach the detailed checks.
        switch (this.application.getStore()) {
            case NOT_AUTHORIZED:
                return new SetupStateResult(SetupState.STATE_BBID_REGISTRATION);
            case UNKNOWN:
            case PENDING:
                return new SetupStateResult(SetupState.STATE_PENDING);
            default:
                AppLogger.logInfo("SetupManager getActiveScreen bbidState.credentials %s, setupState.state %s", credentialsState, setupState2);
                // An application whose connection failed is shown as a lost connection, before any
                // reported error is read.
                if (this.application.hasConnectionFailed()) {
                    return SetupStateResult.errorState(SetupStateError.AttemptingReconnect);
                }

                Optional<SetupStateError> potentialError = this.dataSource.getState();
                if (potentialError.isPresent()) {
                    SetupStateError error = potentialError.get();
                    // UpgradeRequired is the only reported error with its own screen; every other
                    // error becomes an error state.
                    return error == SetupStateError.UpgradeRequired ? new SetupStateResult(SetupState.STATE_UPGRADE) : SetupStateResult.errorState(error);
                }

                // YES and MAYBE end the search here; any other result falls through to the
                // credentials check.
                switch (SetupStatusEvaluator.evaluate(this.dataSource)) {
                    case YES:
                        return new SetupStateResult(SetupState.STATE_DEVICE_SWITCH);
                    case MAYBE:
                        return new SetupStateResult(SetupState.STATE_PENDING);
                }

                // Example: credentials of Unknown give the loading screen; only Verified, in any
                // letter case, moves on to the contact checks.
                if (!credentialsState.equalsIgnoreCase("Verified")) {
                    return new SetupStateResult(SetupState.STATE_LOADING);
                } else if (!this.settings.hasShownContactUpload()) {
                    return new SetupStateResult(SetupState.STATE_CONTACT_LIST_ACCESS_PROMPT);
                } else if (this.settings.isIcebergUploadAllowed()) {
                    // Runs only while uploading is allowed and at least one of the two suggestion
                    // screens has not been shown.
                    if (!this.settings.hasShownPykAdd() || !this.settings.hasShownPykInvite()) {
                        boolean filterInProgress = SuggestedContactsLoader.isPending(Alaska.getUserProfileManager());
                        // Without a connection, or while the suggested-contacts loader is pending,
                        // loading is returned and neither list is counted.
                        if (!Alaska.isConnected() || filterInProgress) {
                            return new SetupStateResult(SetupState.STATE_LOADING);
                        }

                        if (!this.settings.hasShownPykAdd()) {
                            ContactsListLoader addFriendsContactListLoader = new ContactsListLoader(Alaska.getContacts(), Alaska.getSessionStore());
                            addFriendsContactListLoader.hideInviteSection();
                            // An empty list skips the screen and writes has_shown_pyk_add as true,
                            // so the invite check runs next in this same call.
                            if (addFriendsContactListLoader.getCount() > 0) {
                                return new SetupStateResult(SetupState.STATE_PYK_ADD_FRIENDS);
                            }
                            AppLogger.logDebug("No local friends to add. Skipping the 'Add Friends' screen");
                            hasShownValidation = true;
                            Alaska.getPreferences().edit().putBoolean("has_shown_pyk_add", hasShownValidation).commit();
                        }

                        if (!this.settings.hasShownPykInvite()) {
                            ContactsListLoader inviteFriendsContactListLoader = new ContactsListLoader(Alaska.getContacts(), Alaska.getSessionStore());
                            inviteFriendsContactListLoader.hideFoundFriends();
                            if (inviteFriendsContactListLoader.getCount() > 0) {
                                return new SetupStateResult(SetupState.STATE_PYK_INVITE);
                            }
                            AppLogger.logDebug("No local friends to add. Skipping the 'Invite To BBM' screen");
                            hasShownValidation = true;
                            Alaska.getPreferences().edit().putBoolean("has_shown_pyk_invite", hasShownValidation).commit();
                        }
                    }
                }

                // A what's-new version of 1 or a new install skips the what's-new screen;
                // otherwise what's-new is returned as the last case.
                if (1 == this.setupState.poller.getWhatsNewVersion() || this.setupState.poller.isNewInstall()) {
                    // Example: an empty setupState or credentials string gives pending, any other
                    // setupState except Success gives loading, and Success gives the main UI.
                    return (setupState2.isEmpty() || credentialsState.isEmpty())
                            ? new SetupStateResult(SetupState.STATE_PENDING)
                            : !setupState2.equals("Success")
                            ? new SetupStateResult(SetupState.STATE_LOADING)
                            : new SetupStateResult(SetupState.STATE_MAIN_UI);
                }

                return new SetupStateResult(SetupState.STATE_WHATS_NEW);
        }
    }
}
