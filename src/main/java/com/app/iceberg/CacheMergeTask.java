package com.app.iceberg;

import com.app.util.TriState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Applies the data loaded from disk to the cache on the main thread.
 */
final class CacheMergeTask implements Runnable {

    final CacheLoadTask task;

    final EnhancementData data;

    CacheMergeTask(CacheLoadTask task, EnhancementData data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public final void run() {
        // Set before fetchNextBatch below, which returns early while loaded is false.
        task.cache.loaded = true;

        // Starting with the data we loaded, we merge any changes that have been made to our
        // currently pending list.
        int countLoaded = 0;
        for (Iterator<String> i = task.cache.pendingEmails.iterator(); i.hasNext(); ) {
            String email = i.next();
            // Emails the disk data already resolved leave the queue. pendingCount is clamped so it
            // never drops below zero.
            if (data.stateOf(email) == TriState.YES) {
                i.remove();
                countLoaded++;
            }
        }
        task.cache.pendingCount = Math.max(0, task.cache.pendingCount - countLoaded);

        // Now that the loading is done, fetch the next batch.
        task.cache.fetchNextBatch();

        // And now save this out to the container, with anything still pending marked as unknown.
        Map<String, List<String>> map = new HashMap<>();
        map.putAll(data.enhancements);
        // Emails still queued are added as null (MAYBE) so they are not queued again. Where both
        // have an entry, the loaded data wins.
        for (String email : task.cache.pendingEmails) {
            if (!data.enhancements.containsKey(email)) {
                map.put(email, null);
            }
        }
        task.cache.cacheRef.get().set(new EnhancementData(map));

        // Notify progress monitor.
        task.cache.notifyProgress(task.cache.processedCount, task.cache.pendingCount);
    }
}
