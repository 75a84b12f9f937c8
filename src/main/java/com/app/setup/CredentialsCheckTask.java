/*
 * Background task that compares the stored user profile and the global credentials state with
 * their latest values and, when they signal a credentials change, deletes the matching credentials
 * request from the data source. It reads and writes the SetupManager fields bbidInfo,
 * credentialsChanged and updateRequested, so every run against one manager shares that state.
 */
package com.app.setup;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.events.UserProfile;
import com.app.observable.BackgroundTask;
import com.calvilio.request.BbidCredentialsRequest;
import com.calvilio.request.ChatDataService;
import com.app.util.ObjectUtils;

final class CredentialsCheckTask extends BackgroundTask {
    final SetupManager manager;

    CredentialsCheckTask(SetupManager manager2) {
        super((byte) 0);
        this.manager = manager2;
    }

    @Override
    protected final void runTask() {
        SetupManager setupManager = this.manager;
        boolean credentialsInfoChanged = false;
        String credentialsState = setupManager.dataSource.getGlobal("bbidState").getJson().optString("credentials");
        UserProfile currentBbidInfo2 = setupManager.bbidInfo;
        UserProfile currentBbidInfo = Alaska.getDataHolderValue();

        if (!ObjectUtils.areEqual(currentBbidInfo2, currentBbidInfo)) {
            AppLogger.logDebug("BBID credentails changed.");
            // This tests the previous profile, before it is replaced below, so a profile change
            // only counts when the old profile was complete.
            if (setupManager.bbidInfo.isComplete) {
                credentialsInfoChanged = true;
            }
            setupManager.bbidInfo = currentBbidInfo;
        }

        if (credentialsState.equalsIgnoreCase("Unknown")) {
            // credentialsChanged acts as a latch so that one Unknown period triggers one deletion;
            // any other state clears the latch, ready for the next Unknown.
            if (setupManager.bbidInfo.isComplete && !setupManager.credentialsChanged) {
                credentialsInfoChanged = true;
                setupManager.credentialsChanged = true;
            }
            AppLogger.logDebug("BBID credentails Unknown.");
        } else {
            setupManager.credentialsChanged = false;
        }

        if (credentialsInfoChanged) {
            ((ChatDataService) setupManager.dataSource).deleteRequest(
                    new BbidCredentialsRequest(
                            setupManager.bbidInfo.ecoId, setupManager.bbidInfo.token
                    ).withPin(setupManager.bbidInfo.pin)
            );
            setupManager.updateRequested = false;
        }
    }
}
