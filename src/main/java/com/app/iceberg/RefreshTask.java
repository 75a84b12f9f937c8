package com.app.iceberg;

import com.app.BuildSettings;
import com.app.observable.BackgroundTask;
import com.app.util.ObjectUtils;
import com.garrobex.core.IcebergClient;
import com.google.common.base.Optional;

/**
 * Creates the iceberg client from the stored credentials once they are available, then
 * resumes fetching.
 */
final class RefreshTask extends BackgroundTask {

    final IcebergCache cache;

    RefreshTask(IcebergCache cache) {
        super((byte) 0);
        this.cache = cache;
    }

    @Override
    protected final void refresh() {
        // So first we need the credentials.
        String serialized = cache.sources.dataStore.getItems();

        // If serialized is the default value, we return without doing anything.
        if (ObjectUtils.areEqual("", serialized)) {
            // Without credentials the client is left as is and fetchNextBatch is not called, so
            // queued emails keep waiting.
            return;
        }

        // Instantiate the client from the credentials.
        if (serialized.isEmpty()) {
            cache.clientRef = Optional.absent();
        } else {
            if (cache.sourceName == null) {
                // sourceName is set only once, and later refreshes reuse it.
                cache.sourceName = BuildSettings.buildFlavor;
            }
            cache.clientRef = Optional.of(new IcebergClient(cache.context, cache.sourceName, serialized));
        }

        // Fetch next batch and we're all loaded.
        cache.fetchNextBatch();
    }
}
