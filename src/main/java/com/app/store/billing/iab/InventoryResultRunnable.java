package com.app.store.billing.iab;

/**
 * Hands an inventory query's result to its listener on the handler's thread.
 */
final class InventoryResultRunnable implements Runnable {
    final InventoryListener listener;
    final IabResult result;
    final Inventory inventory;

    InventoryResultRunnable(InventoryListener listener, IabResult result, Inventory inventory) {
        this.listener = listener;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public final void run() {
        listener.onQueryInventoryFinished(result, inventory);
    }
}
