/*
 * Settles the details fragment's install state from the purchase list held by the shared command
 * bus. When the list is non-empty and the pack is not yet INSTALLED, an owned record for this pack
 * moves the state straight to INSTALLED. Otherwise, if no lookup is pending and the state is still
 * UNKNOWN, the loaded pack decides the state. A paid pack becomes PAID_UNPRICED and triggers a
 * product details load by SKU, a free pack becomes FREE, and any other pack becomes UNAVAILABLE.
 */
package com.calvilio.ui.channels;

import android.text.TextUtils;

import com.calvilio.request.PurchaseRecord;
import com.calvilio.store.dataobjects.WebStickerPack;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.app.util.TriState;

import java.util.List;

final class InventoryStateTask extends BackgroundTask {

    final StickerPackDetailsFragment fragment;

    InventoryStateTask(StickerPackDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void run() {
        ItemList list = StickerPackDetailsFragment.commandBus.getOptions();
        // An empty list changes nothing, so the task decides no state until records exist.
        if (!list.isEmpty() && fragment.installState != InstallState.INSTALLED) {
            boolean waitingForLookup = false;
            PurchaseRecord purchase;
            for (PurchaseRecord tmp : (List<PurchaseRecord>) list.getItems()) {
                purchase = tmp;
                // A record with an empty id counts as pending, just like MAYBE. One such record
                // therefore blocks the UNKNOWN fallback for the whole list.
                if (purchase.status == TriState.MAYBE || TextUtils.isEmpty(purchase.id)) {
                    // A lookup is still pending.
                    waitingForLookup = true;
                } else {
                    // The loop keeps scanning after a pending record. For example, the list
                    // [MAYBE, YES for this pack] still reaches INSTALLED.
                    if (purchase.status == TriState.YES && fragment.packId.equals(purchase.id)) {
                        // If we find an owned purchase, advance straight to
                        // Installed state.
                        StickerPackDetailsFragment.setInstallState(fragment, InstallState.INSTALLED);
                        return;
                    }
                }
            }

            // Otherwise, if there are no pending lookups and we're in the
            // Unknown state, advance to Unavailable, etc.
            if (!waitingForLookup && fragment.installState == InstallState.UNKNOWN) {
                // Check the freebie status after lookup.
                WebStickerPack stickerPack = fragment.packObserver.getValue();
                // If the pack has not loaded yet, the state stays UNKNOWN.
                if (stickerPack != null) {
                    if (stickerPack.isPaid()) {
                        StickerPackDetailsFragment.setInstallState(fragment, InstallState.PAID_UNPRICED);
                        StickerPackDetailsFragment.loadProductDetails(fragment, stickerPack.getSku());
                    } else if (stickerPack.isFree()) {
                        StickerPackDetailsFragment.setInstallState(fragment, InstallState.FREE);
                    } else {
                        StickerPackDetailsFragment.setInstallState(fragment, InstallState.UNAVAILABLE);
                    }
                }
            }
        }
    }
}
