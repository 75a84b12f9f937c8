/*
 * Routes list messages from the connection to the ListCache their key maps to, and creates those
 * caches on demand. Each cache is kept for the handler's lifetime in a map keyed by CacheKey.
 * Changes merge into loaded entries, removals mark entries as not existing, and a connection reset
 * makes every cache request its live entries again.
 */
package com.app.request.cache.list;

import com.app.util.Scheduler;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.app.request.cache.CacheConfig;
import com.app.request.cache.CacheKey;
import com.app.request.cache.CacheListener;
import com.app.request.cache.CacheSpec;
import com.app.request.cache.ElementKeys;
import com.app.request.model.JsonRecord;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListEventHandler implements MessageListener {
    
    private final Map<CacheKey, ListCache> caches = new HashMap<CacheKey, ListCache>();
    
    private final CacheConfig config;
    
    private final ConnectionApi connection;
    
    private final Scheduler scheduler;
    
    private final CacheListener listener;
    
    public ListEventHandler(ConnectionApi connection, CacheConfig config, Scheduler scheduler, CacheListener listener) {
        this.config = config;
        this.connection = connection;
        this.scheduler = scheduler;
        this.connection.addListener(this);
        this. listener = listener;
    }
    
    /**
     * Creates the cache on first use from the spec configured for key.type, or returns absent when
     * there is none; elementClass matters only then, and later calls get the existing cache cast
     * to their type.
     */
    public final <T extends JsonRecord> Optional<ListCache<T>> getList(CacheKey key, Class<T> elementClass) {
        ListCache cache = caches.get(key);
        if (cache == null) {
            CacheSpec spec = config.getSpec(key.type);
            if (spec == null) {
                return Optional.absent();
            }
            
            cache = new ListCache<T>(spec, key, connection, scheduler, listener, elementClass);
            caches.put(key, cache);
        }
        
        return Optional.of((ListCache<T>)cache);
    }
    
    @Override
    public final void onMessage(Message msg) {
        // Messages whose key maps to no cache are ignored.
        final ListCache cache = this.caches.get(this.config.keyFor(msg));
        if (cache != null) {
            String name = msg.getType();
            JSONObject data = msg.getData();
            
            if (name.equals("listAdd")) {
                JSONArray elements = data.optJSONArray("elements");
                cache.addElements(elements);
            }
            else if (name.equals("listChange")) {
                JSONArray elements = data.optJSONArray("elements");
                
                for (int i = 0; i < elements.length(); i++) {
                    JSONObject json = elements.optJSONObject(i);
                    
                    String key = ElementKeys.keyOf(json, cache.elementClass);
                    CacheEntry entry = (CacheEntry)cache.entries.get(key);
                    if (entry != null) {
                        // Only DONE entries take changes; entries in any other state are left as
                        // they are.
                        if(EntryState.DONE == entry.state) {
                            // The change is applied to a copy, so the stored value object is not
                            // mutated and setValue can compare old and new.
                            JsonRecord value = entry.getValue().copy();
                            value.fromJson(json);
                            entry.setValue(value);
                        }
                    }
                }
            }
            else if (name.equals("listChunk")) {
                cache.handleChunk(data);
            }
            else if (name.equals("listElements")) {
                // A matching cookie means this reply answers this cache's own request, arming the
                // last-chunk pass in handleChunk.
                if (data.optString("cookie").equals(cache.cookie)) {
                    cache.listComplete = true;
                }
            }
            else if (name.equals("listRemove")) {
                JSONArray elements = data.optJSONArray("elements");
                for (int i = 0; i < elements.length(); i++) {
                    JSONObject json = elements.optJSONObject(i);
                    
                    String key = ElementKeys.keyOf(json, cache.elementClass);
                    CacheEntry entry = (CacheEntry)cache.entries.get(key);
                    if (entry != null) {
                        // Replaces the value with an empty one whose state is NO and notifies the
                        // entry's listeners.
                        entry.setState(EntryState.DOESNOTEXIST);
                    }
                }
            }
        }
    }
    
    @Override
    public final void onReset() {
        // Each cache then requests all its live entries again through ListCache.refresh.
        Object[] cacheKeys = caches.keySet().toArray();

        for(Object cacheKey : cacheKeys) {
            (caches.get(cacheKey)).refresh();
        }
    }
}
