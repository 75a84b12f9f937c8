/*
 * Handles the initial pack fetch on the details screen. It hides the loading container, then
 * either shows the error view or hands the pack to the fragment.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.Toast;

import com.app.R;
import com.calvilio.store.dataobjects.WebStickerPack;
import com.calvilio.store.fetch.PackListener;

final class PackDetailsCallback implements PackListener {
    final StickerPackDetailsFragment fragment;

    PackDetailsCallback(StickerPackDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPackLoaded(WebStickerPack stickerPack) {
        fragment.loadingContainer.setVisibility(View.GONE);
        // A null pack keeps the screen open and shows its error view.
        if (stickerPack == null) {
            fragment.errorView.setVisibility(View.VISIBLE);
        } else {
            StickerPackDetailsFragment.onStickerPackLoaded(fragment, stickerPack);
        }
    }

    @Override
    public final void onError(int errorCode) {
        switch (errorCode) {
            // Error code 1 means an invalid pack ID: it shows a long toast and finishes the host
            // activity. Every other code only reveals the error view.
            case 1:
                Toast.makeText(fragment.context, fragment.getString(R.string.sticker_store_invalid_pack_id),
                        Toast.LENGTH_LONG).show();
                fragment.getActivity().finish();
                break;
            default:
                fragment.errorView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
