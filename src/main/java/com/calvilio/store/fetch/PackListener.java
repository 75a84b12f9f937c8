/*
 * Result callback for one pack fetch: the pack on success, a numeric status otherwise.
 */
package com.calvilio.store.fetch;

import com.calvilio.store.dataobjects.WebStickerPack;

public interface PackListener {
    void onError(final int status);

    void onPackLoaded(final WebStickerPack webStickerPack);
}
