package com.app.iceberg;

import java.io.File;

/**
 * Loads contacts from disk. This can take a while, so it's done on a background thread,
 * and the result is handed back to the main thread.
 */
final class CacheLoadTask implements Runnable {
    final IcebergCache cache;

    final File file;

    CacheLoadTask(IcebergCache cache, File file) {
        this.cache = cache;
        this.file = file;
    }

    @Override
    public final void run() {
        // Runs on the executor. The result is applied on mainThread so that cache fields change on
        // one thread only.
        EnhancementData data = new EnhancementData(file);
        cache.mainThread.post(new CacheMergeTask(this, data));
    }
}
