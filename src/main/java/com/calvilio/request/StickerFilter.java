/*
 * Filter that accepts every sticker and reports no criteria, so it narrows nothing either locally
 * or in what it sends.
 */
package com.calvilio.request;

import com.calvilio.list.remote.ElementFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks stickers for findStickers; it sets no criteria, so every sticker matches.
 */
public final class StickerFilter implements ElementFilter<Sticker> {

    @Override
    public final boolean matches(Sticker sticker) {
        return true;
    }

    @Override
    public final Map<String, Object> getCriteria() {
        // Each call builds a new empty map, so a caller that adds to it changes no other caller's
        // criteria.
        return new HashMap<String, Object>();
    }

    @Override
    public final int hashCode() {
        // All instances behave alike, so they share one hash and equals accepts any StickerFilter,
        // which keeps hashCode consistent with equals.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof StickerFilter;
    }
}
