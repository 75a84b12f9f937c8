/*
 * Handles the inventory query started by restorePurchases. If the query fails, it ends the restore
 * at once with an empty sticker pack refresh. If it succeeds, it starts a RestoreValidationTask on
 * the owned SKUs, replacing any earlier task.
 */
package com.app.store;

import android.app.Activity;
import android.os.Handler;

import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.store.billing.iab.IabResult;
import com.app.store.billing.iab.Inventory;
import com.app.store.billing.iab.InventoryListener;
import com.app.util.ActivityUtils;

import java.util.ArrayList;

import org.json.JSONObject;

final class RestoreStartListener implements InventoryListener {
    /**
     * Time the restore began, used to keep the progress message up for at least two seconds.
     */
    final long startTime;
    final Activity activity;

    RestoreStartListener(long startTime_, Activity activity_) {
        startTime = startTime_;
        activity = activity_;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result_, Inventory inventory_) {
        // A failed query, including a setup failure passed on by SetupListener with a null
        // inventory, gives null here, so the inventory is never read on failure.
        final ArrayList<String> skus = result_.isSuccess() ? new ArrayList<String>(inventory_.purchaseMap.keySet()) : null;
        if (skus == null) {
            ((ChatDataService) PaymentController.appServices).send(InvitationsLoader.createRefreshStickerPacks(new ArrayList<JSONObject>()));
            // The dismiss is delayed so the message shows for two seconds in total; the restoring
            // flag is cleared after it, so a new restore can start.
            long end = System.currentTimeMillis();
            long delta = end - startTime;
            if (delta < 2000) {
                Handler delayHandler = new Handler();
                delayHandler.postDelayed(new DismissRunnable(), 2000 - delta);
            } else {
                ActivityUtils.dismissMessage();
            }
            PaymentController.restoring = false;
        } else {
            // Only one validation task is kept; an earlier one is cancelled before it is replaced.
            if (PaymentController.restoreTask != null) {
                PaymentController.restoreTask.cancel();
            }
            PaymentController.restoreTask = new RestoreValidationTask(this, skus, inventory_);
            PaymentController.restoreTask.start();
        }
    }
}
