/*
 * Handles the pack re-fetch made when the user presses buy. Both outcomes first cancel the pending
 * slow-loading runnable and hide its view. If the loaded pack differs for purchase purposes from
 * the one on screen, it replaces that pack and refreshes the observer instead of buying. A
 * matching free pack starts installing, and a matching paid pack launches the billing flow.
 * Failures re-enable the buy button and show a message, except error code 1, which closes the
 * screen.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.Toast;

import com.app.R;
import com.app.store.PaymentController;
import com.calvilio.store.dataobjects.WebStickerPack;
import com.calvilio.store.fetch.PackListener;
import com.app.util.ActivityUtils;

final class PackLoadCallback implements PackListener {
    final StickerPackDetailsFragment fragment;

    PackLoadCallback(StickerPackDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPackLoaded(WebStickerPack stickerPack) {
        fragment.handler.removeCallbacks(fragment.slowLoadingRunnable);
        fragment.slowLoadingView.setVisibility(View.GONE);
        if (stickerPack == null) {
            // The buy button is enabled again here so the user can retry.
            fragment.buyButton.setEnabled(true);
            ActivityUtils.showMessage(fragment.context,
                    fragment.getString(R.string.sticker_store_details_screen_inventory_not_found),
                    3500);
        } else {
            // Validate that it's the same pack as the one already loaded.
            if (!fragment.stickerPack.equalsForPurchase(stickerPack)) {
                // If not, update the fragment's pack and refresh it.
                fragment.stickerPack = stickerPack;
                // Because this call returns after the refresh, it starts neither an install nor a
                // purchase.
                fragment.packObserver.refresh();
                return;
            }

            // A matching pack that is neither free nor paid falls through both branches and starts
            // nothing.
            if (fragment.stickerPack.isFree()) {
                StickerPackDetailsFragment.startInstall(fragment);
            } else if (fragment.stickerPack.isPaid()) {
                // Fire the purchase flow now.
                if (fragment.activity != null) {
                    boolean failed = PaymentController.launchPurchaseFlow(fragment.getActivity(),
                            fragment.stickerPack.getSku(),
                            fragment.storeListener);
                    // launchPurchaseFlow returns true on failure. A failed launch therefore leaves
                    // the button enabled, and a started flow disables it.
                    fragment.buyButton.setEnabled(!failed);
                }
            }
        }
    }

    @Override
    public final void onError(int errorCode) {
        fragment.handler.removeCallbacks(fragment.slowLoadingRunnable);
        fragment.slowLoadingView.setVisibility(View.GONE);
        switch (errorCode) {
            // Code 1 closes the screen in the same way PackDetailsCallback handles it.
            case 1:
                Toast.makeText(fragment.context,
                        fragment.getString(R.string.sticker_store_invalid_pack_id), Toast.LENGTH_LONG).show();
                fragment.getActivity().finish();
                break;
            default:
                fragment.buyButton.setEnabled(true);
                ActivityUtils.showMessage(fragment.context,
                        fragment.getString(R.string.sticker_store_details_screen_inventory_not_found),
                        3500);
                break;
        }

    }
}
