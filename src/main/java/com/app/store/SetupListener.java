/*
 * Reports the outcome of billing setup. On success it marks the helper ready and sends any
 * inventory queries queued during setup. On failure it sets the state to NO and answers every
 * queued listener with the failing result and a null inventory.
 */
package com.app.store;

import com.app.AppLogger;
import com.app.store.billing.iab.IabResult;
import com.app.store.billing.iab.IabSetupListener;
import com.app.store.billing.iab.InventoryListener;
import com.app.util.TriState;

final class SetupListener implements IabSetupListener {
    @Override
    public final void onSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            PaymentController.helperReady = true;
            PaymentController.setupState = TriState.YES;
            // Queries queued before setup finished were held because helperReady was false; this
            // sends them.
            PaymentController.queryInventory();
        } else {
            AppLogger.logErrorMessage("PaymentController failed to start IAB. " + result);
            PaymentController.setupState = TriState.NO;
            if (PaymentController.pendingListeners != null) {
                for (final InventoryListener listener : PaymentController.pendingListeners) {
                    // Answered with a null inventory; for a restore, this ends it through
                    // RestoreStartListener's failure path.
                    listener.onQueryInventoryFinished(result, null);
                }
            }
            // The queue is dropped, so later queries wait again and are sent only if setup runs
            // anew.
            PaymentController.pendingSkus = null;
            PaymentController.pendingListeners = null;
        }
    }
}
