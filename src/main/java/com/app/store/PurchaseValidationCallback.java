/*
 * Receives the purchases that passed server validation. The list given by
 * ValidationResponseHandler is cleared right after the call returns, so it must be copied to be
 * kept.
 */
package com.app.store;

import com.app.store.billing.iab.PurchaseItem;

import java.util.List;

public interface PurchaseValidationCallback {
    void onPurchasesValidated(List<PurchaseItem> purchaseList);
}
