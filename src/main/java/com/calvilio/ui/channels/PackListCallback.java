/*
 * Checks whether a given purchase survived validation. If the validated list contains the purchase
 * this callback was built with, installation starts. Otherwise handleInstallResult is called with
 * true, and a dialog says the purchase is invalid.
 */
package com.calvilio.ui.channels;

import com.app.R;
import com.app.store.PurchaseValidationCallback;
import com.app.store.billing.iab.PurchaseItem;
import com.app.ui.dialogs.ConfirmDialog;

import java.util.List;

final class PackListCallback implements PurchaseValidationCallback {
    final StickerPackDetailsFragment fragment;
    final PurchaseItem purchase;

    PackListCallback(StickerPackDetailsFragment fragment, PurchaseItem purchase) {
        this.fragment = fragment;
        this.purchase = purchase;
    }

    @Override
    public final void onPurchasesValidated(List<PurchaseItem> purchaseItems) {
        // The membership test uses the list's contains, so it depends on PurchaseItem's equals.
        if (purchaseItems.contains(purchase)) {
            StickerPackDetailsFragment.startInstall(fragment);
        } else {
            StickerPackDetailsFragment.handleInstallResult(fragment, true);
            final ConfirmDialog confirmDialog = new ConfirmDialog(
                    fragment.context);
            confirmDialog.setTitle(R.string.sticker_store_store_heading);
            confirmDialog
                    .setMessage(fragment.context
                            .getString(R.string.sticker_store_details_screen_purchase_invalid));
            // Only the OK button is shown, so the dialog can only be acknowledged.
            confirmDialog.hideNegativeButton();
            confirmDialog.setPositiveButton(R.string.ok);
            confirmDialog.show();
        }
    }
}
