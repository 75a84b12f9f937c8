/*
 * Parses one purchase's JSON into fields. Only malformed JSON throws, since each missing field
 * becomes an empty string or zero.
 */
package com.app.store.billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it (its purchase data JSON and signature).
 */
public final class PurchaseItem {
    public final String packageName;
    public final String sku;
    public final long purchaseTime;
    public final int purchaseState;    // 0 purchased, 1 canceled, 2 refunded
    public final String developerPayload;
    public final String token;
    public final String signature;

    public PurchaseItem(String purchaseData, String signature) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        packageName = json.optString("packageName");
        sku = json.optString("productId");
        purchaseTime = json.optLong("purchaseTime");
        purchaseState = json.optInt("purchaseState");
        developerPayload = json.optString("developerPayload");
        // "token" is preferred; without it "purchaseToken" is used, and with neither the token is
        // an empty string.
        token = json.optString("token", json.optString("purchaseToken"));
        // The signature is stored as given and may be null.
        this.signature = signature;
    }
}
