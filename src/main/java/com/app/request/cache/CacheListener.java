package com.app.request.cache;

import com.app.request.cache.list.CacheEntry;

/**
 * Told of every entry a ListCache creates or fills; clearCache lets go of what it holds.
 */
public interface CacheListener {

    void onEntryChanged(CacheEntry entry);

    void clearCache();
}
