/*
 * Handles the end of a billing purchase flow. A successful result with a purchase is first stored
 * on the fragment. The purchase is completed only if three checks pass: the developer payload
 * matches, the purchase state is 0, and the SKU equals the current pack's SKU. A failed check or
 * an unsuccessful result ends with handleInstallResult(false).
 */
package com.calvilio.ui.channels;

import android.text.TextUtils;

import com.app.AppLogger;
import com.app.store.PaymentController;
import com.app.store.billing.iab.IabResult;
import com.app.store.billing.iab.PurchaseItem;
import com.app.store.billing.iab.StoreListener;

final class PurchaseResultCallback implements StoreListener {
    final StickerPackDetailsFragment fragment;

    PurchaseResultCallback(StickerPackDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPurchaseFinished(IabResult result, PurchaseItem purchase) {
        if (result.isSuccess() && purchase != null) {
            // The purchase stays on the fragment even when the verification below fails.
            fragment.purchaseItem = purchase;
            if (PaymentController.matchesPayload(purchase.developerPayload)
                    && purchase.purchaseState == 0
                    && TextUtils.equals(purchase.sku, fragment.stickerPack.getSku())) {
                // Payload, state and sku passed verification.
                fragment.purchaseItem = purchase;
                StickerPackDetailsFragment.completePurchase(fragment, purchase);
            } else {
                AppLogger.logErrorMessage("Sticker purchase developer payload/sku failed verification");
                StickerPackDetailsFragment.handleInstallResult(fragment, false);
            }
        } else {
            AppLogger.logWarningMessage("Sticker purchase did not succeed."
                    + result);
            StickerPackDetailsFragment.handleInstallResult(fragment, false);
        }
    }
}
