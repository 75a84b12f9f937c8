package com.app.store.billing.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases and product listings found by an inventory query, by sku.
 */
public final class Inventory {
    public final Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    public final Map<String, PurchaseItem> purchaseMap = new HashMap<String, PurchaseItem>();

    public final boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    public final PurchaseItem getPurchase(String sku) {
        return purchaseMap.get(sku);
    }
}
