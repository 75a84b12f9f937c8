/*
 * Receives the fetched pack list for the store fragment and switches its views to match. A null or
 * empty list hides the grid and shows the unavailable message, offering retry only while fewer
 * than two retries have run. A non-empty list resets the retry count, stores the packs and
 * refreshes the derived sections.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.calvilio.store.fetch.PackListListener;
import com.calvilio.store.dataobjects.WebStickerPack;

import java.util.List;

final class PackLoadCallback2 implements PackListListener{
    final StickerStoreFragment fragment;

    PackLoadCallback2(StickerStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPacksLoaded(List<WebStickerPack> packs) {
        fragment.loadingView.setVisibility(View.GONE);
        if (packs == null || packs.isEmpty()) {
            fragment.gridView.setVisibility(View.GONE);
            fragment.unavailableMessage.setVisibility(View.VISIBLE);
            // retryCount is 0 or 1 for the first load and first retry, so retry stays offered; the
            // second retry click raises it to 2 and hides the button.
            if (fragment.retryCount < 2) {
                fragment.unavailableRetryMessage.setVisibility(View.VISIBLE);
                fragment.retryButton.setVisibility(View.VISIBLE);
            } else {
                fragment.unavailableRetryMessage.setVisibility(View.GONE);
                fragment.retryButton.setVisibility(View.GONE);
            }
        } else {
            fragment.retryCount = 0;
            fragment.gridView.setVisibility(View.VISIBLE);
            fragment.unavailableMessage.setVisibility(View.GONE);
            // Set before the refresh because the section loader's compute reads
            // fragment.stickerPacks.
            fragment.stickerPacks = packs;
            fragment.derivedItems.cache.refresh();
        }
    }
}
