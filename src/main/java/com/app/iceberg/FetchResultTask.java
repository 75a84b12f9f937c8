package com.app.iceberg;

import java.util.Map;

/**
 * Returns the result to the main thread, stores it in main cache.
 */
final class FetchResultTask implements Runnable {

    final EnhancementFetchTask parent;

    final Map results;

    FetchResultTask(EnhancementFetchTask parent, Map results) {
        this.parent = parent;
        this.results = results;
    }

    @Override
    public final void run() {
        // Merge the new results into the cache.
        EnhancementData merged = parent.cache.getLoadedCache().get().mergeWith(results);
        parent.cache.saveCache(merged);
        parent.cache.getLoadedCache().set(merged);
        // Cleared before fetchNextBatch, which would otherwise return at once.
        parent.cache.fetching = false;

        // Only fetch the next batch if there's anything to fetch, otherwise from a progress
        // perspective we're done.
        if (!parent.cache.pendingEmails.isEmpty()) {
            parent.cache.fetchNextBatch();
        } else {
            // Reporting 1 of 1 marks the run as finished until new emails are added.
            parent.cache.pendingCount = 1;
            parent.cache.processedCount = 1;
        }

        parent.cache.notifyProgress(parent.cache.processedCount, parent.cache.pendingCount);
    }
}
