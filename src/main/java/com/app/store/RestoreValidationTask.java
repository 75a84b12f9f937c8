/*
 * Background task that waits for the account's purchase records and then picks the store purchases
 * missing from the account. It sends those for validation as restores, with RestoreResultCallback
 * handling the outcome. It also runs any dispose that was deferred during the restore.
 */
package com.app.store;

import android.text.TextUtils;

import com.calvilio.request.PurchaseRecord;
import com.app.store.billing.iab.Inventory;
import com.app.store.billing.iab.PurchaseItem;
import com.app.observable.BackgroundTask2;
import com.app.observable.ItemList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

final class RestoreValidationTask extends BackgroundTask2 {
    final RestoreStartListener restoreListener;
    /**
     * SKUs owned according to the store inventory; raw List, read as strings.
     */
    final List skus;
    final Inventory purchaseLookup;

    RestoreValidationTask(RestoreStartListener restoreListener_, List skus_, Inventory purchaseLookup_) {
        super();
        restoreListener = restoreListener_;
        skus = skus_;
        purchaseLookup = purchaseLookup_;
    }

    /**
     * Returns false while the account records are still pending. Once loaded, it keeps each SKU
     * that maps to a sticker pack, is missing from the account, has purchase data and is in the
     * purchased state. For example, owned packs a, b, c with account pack a send b and c.
     */
    @Override
    protected final boolean attempt() {
        boolean result = false;
        final ItemList<PurchaseRecord> options = PaymentController.appServices.getOptions();
        if (!options.isPending()) {
            List<PurchaseRecord> purchased = (List<PurchaseRecord>) options.get();
            HashSet<String> purchasedSet = new HashSet<String>(purchased.size());
            for (final PurchaseRecord item : purchased) {
                purchasedSet.add(item.id);
            }

            //get ids of stickerpacks in IAB but not in the user's account
            ArrayList<PurchaseItem> validatePurchases = new ArrayList<PurchaseItem>();
            for (String id : (List<String>) skus) {
                String stickerPackId = PaymentController.stickerPackIdFromSku(id);
                if (!TextUtils.isEmpty(stickerPackId) && !purchasedSet.contains(stickerPackId)) {
                    //skip SKUs that have no purchase data
                    if (purchaseLookup.hasPurchase(id)) {
                        PurchaseItem p = purchaseLookup.getPurchase(id);
                        if (p.purchaseState == 0) { //0 is PURCHASED
                            validatePurchases.add(p);
                        }
                    }
                }
            }
            //send purchases to be validated
            PaymentController.validatePurchases(validatePurchases, PurchaseType.Restore, new RestoreResultCallback(this, validatePurchases));
            PaymentController.restoreTask = null;
            // Runs the dispose that was deferred while this restore was running.
            if (PaymentController.disposeDeferred && PaymentController.instance != null) {
                //Do dispose now!
                PaymentController.instance.dispose();
            }
            result = true;
        }
        return result;
    }
}
