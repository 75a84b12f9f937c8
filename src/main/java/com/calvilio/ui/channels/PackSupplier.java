/*
 * An async loader that returns whatever pack the details fragment currently holds in its
 * stickerPack field. It does no fetching of its own.
 */
package com.calvilio.ui.channels;

import com.calvilio.store.dataobjects.WebStickerPack;
import com.app.observable.AsyncLoader;

final class PackSupplier extends AsyncLoader<WebStickerPack> {
    final StickerPackDetailsFragment fragment;

    PackSupplier(StickerPackDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final WebStickerPack load() {
        return fragment.stickerPack;
    }
}
