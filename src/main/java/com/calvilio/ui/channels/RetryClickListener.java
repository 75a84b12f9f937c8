/*
 * Restarts the pack fetch: it shows the spinner, hides the error and increments retryCount, which
 * the load callback uses to stop offering retry after two attempts.
 */
package com.calvilio.ui.channels;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final StickerStoreFragment fragment;

    RetryClickListener(StickerStoreFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.unavailableMessage.setVisibility(View.GONE);
        fragment.retryCount++;
        fragment.loadStickerPacks();
    }
}
