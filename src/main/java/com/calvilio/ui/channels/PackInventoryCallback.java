package com.calvilio.ui.channels;

import com.app.AppLogger;
import com.app.store.billing.iab.Inventory;
import com.app.store.billing.iab.InventoryListener;
import com.app.store.billing.iab.IabResult;

/**
 * Applies the store inventory result for one sku to the install state.
 */
final class PackInventoryCallback implements InventoryListener {
    final StickerPackDetailsFragment fragment;
    final String sku;

    PackInventoryCallback(StickerPackDetailsFragment fragment, String sku) {
        this.fragment = fragment;
        this.sku = sku;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (!result.isSuccess() || inventory == null) {
            AppLogger.logWarningMessage("StickerDetails Error when querying inventory. " + result);
            // A failed query or missing inventory makes the pack unavailable instead of leaving it
            // waiting for a price.
            StickerPackDetailsFragment.setInstallState(fragment, InstallState.UNAVAILABLE);
            return;
        }

        if (inventory.hasPurchase(sku)) {
            fragment.purchaseItem = inventory.getPurchase(sku);
            // A purchase with state 0 skips straight to Install only while the page still waits
            // for a price.
            if (fragment.purchaseItem.purchaseState == 0 && fragment.installState == InstallState.PAID_UNPRICED) {
                // This is a little weird, but if we were in a "Buy" state
                // but we actually find this in our inventory,
                // advance immediately.
                StickerPackDetailsFragment.setInstallState(fragment, InstallState.INSTALL);
            }
        } else {
            // otherwise, if we were in a "Buy" state but we have no pending
            // purchases, make sure we still have the sku in our data
            // structure.
            if (inventory.skuDetailsMap.containsKey(sku)) {
                // The store's price string becomes the buy button label before the page enters
                // Paid.
                fragment.packPrice = inventory.skuDetailsMap.get(sku).price;
                fragment.buyButton.setText(fragment.packPrice);
                StickerPackDetailsFragment.setInstallState(fragment, InstallState.PAID);
            } else {
                AppLogger.logDebug("StickerDetails SKU not found in store");
                StickerPackDetailsFragment.setInstallState(fragment, InstallState.UNAVAILABLE);
            }
        }
    }
}
