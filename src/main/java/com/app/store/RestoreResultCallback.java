/*
 * Finishes a restore once validation completes. It reports the sticker packs that passed to the
 * server, clears the restoring flag, and closes the progress message no sooner than two seconds
 * after the restore started. If some purchases failed, it shows a dialog.
 */
package com.app.store;

import android.os.Handler;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.store.billing.iab.PurchaseItem;
import com.app.ui.dialogs.ConfirmDialog;
import com.app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class RestoreResultCallback implements PurchaseValidationCallback {
    /**
     * Gives access to the RestoreStartListener, which holds the start time and activity.
     */
    final RestoreValidationTask operation;
    /**
     * The full list that was sent for validation, compared below with the list that passed.
     */
    final ArrayList<PurchaseItem> validatedList;

    RestoreResultCallback(RestoreValidationTask operation_, ArrayList<PurchaseItem> validatedList_) {
        operation = operation_;
        validatedList = validatedList_;
    }

    /**
     * purchaseList holds only purchases that passed validation; each purchased item becomes {"id":
     * pack id, "timeOwned": seconds}. The refresh is sent even when the list is empty.
     */
    @Override
    public final void onPurchasesValidated(List<PurchaseItem> purchaseList) {
        final ArrayList<JSONObject> stickerPacks = new ArrayList<JSONObject>();
        //Build list of restored sticker packs
        for (PurchaseItem item : purchaseList) {
            String stickerPackId = PaymentController.stickerPackIdFromSku(item.sku);
            if (item.purchaseState == 0) {
                AppLogger.logInfo("restoring sticker pack: " + stickerPackId);
                try {
                    // Converts milliseconds to whole seconds: 1500000000123 gives 1500000000.
                    long timeOwned = item.purchaseTime / 1000L;
                    JSONObject stickerPack = new JSONObject();
                    stickerPack.put("id", stickerPackId);
                    stickerPack.put("timeOwned", String.valueOf(timeOwned));
                    stickerPacks.add(stickerPack);
                } catch (JSONException e) {
                    AppLogger.logError(e);
                }
            }
        }
        ((ChatDataService) PaymentController.appServices).send(InvitationsLoader.createRefreshStickerPacks(stickerPacks));

        PaymentController.restoring = false;
        long end = System.currentTimeMillis();
        long delta = end - operation.restoreListener.startTime;
        // Keeps the message up for at least two seconds. For example, a restore finishing after
        // 700 ms posts the dismiss 1300 ms later.
        if (delta < 2000) {
            Handler delayHandler = new Handler();
            delayHandler.postDelayed(new DismissRunnable(), 2000 - delta);
        } else {
            ActivityUtils.dismissMessage();
        }

        //some purchases did not pass validation
        if (validatedList.size() > purchaseList.size()) {
            // More purchases were sent than passed: for example, 3 sent and 2 validated shows this
            // dialog once.
            ConfirmDialog dialog = new ConfirmDialog(operation.restoreListener.activity);
            dialog.setTitle(R.string.sticker_store_store_heading);
            dialog.setMessageText(operation.restoreListener.activity.getString(R.string.sticker_store_details_screen_purchase_invalid));
            dialog.hideNegativeButton();
            dialog.setPositiveButton(R.string.ok);
            dialog.show();
        }
    }
}
