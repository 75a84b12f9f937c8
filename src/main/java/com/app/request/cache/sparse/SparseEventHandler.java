/*
 * Forwards sparse list messages from the connection to the SparseList registered in the public
 * lists map under the message's key, and restarts every list after a connection reset. The map
 * holds lists weakly, so a list no one else references drops out and its messages are ignored.
 */
package com.app.request.cache.sparse;

import com.app.util.Scheduler;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.app.request.cache.CacheConfig;
import com.app.request.cache.CacheKey;
import com.google.common.collect.MapMaker;

import java.util.Map;

import org.json.JSONObject;

/**
 * SparseEventHandler routes sparse list messages from the connection to the matching SparseList.
 */
public final class SparseEventHandler implements MessageListener {
    
    public final Map<CacheKey, SparseList> lists = new MapMaker()
    .weakValues()
    .makeMap();

    public final CacheConfig config;

    public final ConnectionApi connection;

    public final Scheduler scheduler;

    public SparseEventHandler(ConnectionApi connection, CacheConfig config, Scheduler scheduler) {
        this.config = config;
        this.connection = connection;
        this.scheduler = scheduler;
        this.connection.addListener(this);
    }

    @Override
    public final void onMessage(Message msg) {
        final SparseList list = this.lists.get(this.config.keyFor(msg));
        if (list != null) {
            final String name = msg.getType();
            final JSONObject data = msg.getData();
            
            // sparseElements brings a reply's range or error, sparseChunk its elements, and
            // sparseChange updates to stored ones.
            if (name.equals("sparseChange")) {
                list.applyChanges(data);
            }
            else if (name.equals("sparseChunk")) {
                list.addChunk(data);
            }
            else if (name.equals("sparseElements")) {
                list.applyMetadata(data);
            }
        }
    }
    
    @Override
    public final void onReset() {
        final Object[] cacheKeys = this.lists.keySet().toArray();
        for(Object cacheKey : cacheKeys) {
            final SparseList list = this.lists.get(cacheKey);
            list.clear();
            // Drops the stored elements and asks for the first page again.
            list.reset(true);
        }
    }
}
