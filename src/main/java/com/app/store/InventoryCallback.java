/*
 * Receives the result of one batched inventory query, passes it to every listener queued for that
 * batch, and then starts the next batch if more queries were queued while it ran.
 */
package com.app.store;

import com.app.store.billing.iab.IabResult;
import com.app.store.billing.iab.Inventory;
import com.app.store.billing.iab.InventoryListener;

import java.util.List;

final class InventoryCallback implements InventoryListener {
    private final List<InventoryListener> pendingListeners;

    InventoryCallback() {
        // This is read in the constructor, which queryInventory runs before it nulls the static
        // list, so this callback holds exactly the listeners of its own batch.
        pendingListeners = PaymentController.pendingListeners;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result_, Inventory inv) {
        // The helper is marked idle before the listeners run, so the queryInventory call below can
        // start a query for anything queued in the meantime.
        PaymentController.helperReady = true;

        if (pendingListeners != null) {
            for (final InventoryListener listener : pendingListeners) {
                listener.onQueryInventoryFinished(result_, inv);
            }
        }
        PaymentController.queryInventory();
    }
}
