/*
 * Background task that computes the purchase payload hash from the loaded user profile and stores
 * it in PaymentController.ecoIdHash.
 */
package com.app.store;

import com.app.Alaska;
import com.calvilio.events.UserProfile;
import com.app.observable.BackgroundTask2;
import com.garrobex.ids.IDS;

final class EcoIdTask extends BackgroundTask2 {
    final PaymentController controller;

    EcoIdTask(PaymentController controller_) {
        super();
        controller = controller_;
    }

    @Override
    protected final boolean attempt() {
        boolean result = false;
        UserProfile u = Alaska.getDataHolderValue();
        // Returns false while the profile is not loaded, leaving the hash unset;
        // launchPurchaseFlow will not start a purchase and matchesPayload will not match until the
        // hash is set.
        if (u.loaded) {
            PaymentController.ecoIdHash = IDS.hashEcoId(u.ecoId + "AndroidBlackBerryBBM");
            result = true;
        }
        return result;
    }
}
