package com.app.request.cache;

import com.app.request.cache.list.CacheEntry;

import java.util.HashSet;
import java.util.Set;

/**
 * The caches hold their entries weakly; this keeps every entry it hears of alive until the app is
 * asked to free memory.
 */
public final class SimpleCacheListener implements CacheListener {

    private final Set<CacheEntry> entries = new HashSet<CacheEntry>();

    @Override
    public final void onEntryChanged(CacheEntry entry) {
        entries.add(entry);
    }

    @Override
    public final void clearCache() {
        entries.clear();
    }
}
