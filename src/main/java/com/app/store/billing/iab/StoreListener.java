package com.app.store.billing.iab;

/**
 * Told the result of a purchase flow; the purchase is null unless the store reported one.
 */
public interface StoreListener {
    void onPurchaseFinished(IabResult result, PurchaseItem purchase);
}
