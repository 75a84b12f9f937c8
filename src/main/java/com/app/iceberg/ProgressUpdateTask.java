package com.app.iceberg;

/**
 * Adds a completed batch to the processed count on the main thread and reports the progress.
 */
final class ProgressUpdateTask implements Runnable {

    final EnhancementFetchTask parent;

    final int count;

    ProgressUpdateTask(EnhancementFetchTask parent, int count) {
        this.parent = parent;
        this.count = count;
    }

    @Override
    public final void run() {
        // Clamped to pendingCount so the reported progress never passes the total.
        parent.cache.processedCount = Math.min(parent.cache.processedCount + count, parent.cache.pendingCount);
        parent.cache.notifyProgress(parent.cache.processedCount, parent.cache.pendingCount);
    }
}
