package com.app.store.billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's listing of one product: its sku and formatted price.
 */
public final class SkuDetails {
    public final String sku;
    public final String price;

    SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        price = o.optString("price");
    }
}
