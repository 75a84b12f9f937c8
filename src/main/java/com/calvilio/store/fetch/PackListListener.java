/*
 * Receives the sticker pack list, which is empty rather than null on failure.
 */
package com.calvilio.store.fetch;

import com.calvilio.store.dataobjects.WebStickerPack;

import java.util.List;

public interface PackListListener {
    void onPacksLoaded(final List<WebStickerPack> list);
}
