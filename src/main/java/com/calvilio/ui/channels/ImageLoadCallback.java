/*
 * Receives a loaded drawable, caches it under its URL, and shows it as the sticker grid's
 * background. After that it starts loading the sticker icons.
 */
package com.calvilio.ui.channels;

import com.calvilio.request.DrawableHolder;
import com.app.util.DrawableCallback;
import com.calvilio.util.image.ImageCache;

final class ImageLoadCallback implements DrawableCallback {
    final StickerPackDetailsFragment fragment;
    final ImageCache cache;
    final String url;

    ImageLoadCallback(StickerPackDetailsFragment fragment, ImageCache cache, String url) {
        this.fragment = fragment;
        this.cache = cache;
        this.url = url;
    }

    @Override
    public final void onSuccess(DrawableHolder result) {
        // A null cache skips caching. When a cache exists, the result is stored even if it is
        // null.
        if (cache != null) {
            cache.put(url, result);
        }
        // A null result leaves the background as it was, but the icon steps below still run.
        if (result != null) {
            fragment.gridBackgroundView.setImageDrawable(result.drawable);
        }

        StickerPackDetailsFragment.markIconsLoaded(fragment);
        fragment.loadStickerIcons();
    }
}
