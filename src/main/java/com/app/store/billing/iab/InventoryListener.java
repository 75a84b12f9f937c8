package com.app.store.billing.iab;

/**
 * Told the result of an inventory query; the inventory is null when the query failed.
 */
public interface InventoryListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
