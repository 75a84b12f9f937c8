/*
 * Caches list elements by key and loads missing ones from the server in batches. getEntry hands
 * out an entry at once and queues its key; scheduleFlush runs FlushTask, which sends the queued
 * keys and records them in requestedKeys. Replies arrive through ListEventHandler: addElements
 * fills entries, and the last chunk of an acknowledged reply marks unanswered keys as not existing
 * and starts the next flush. refresh requests every live entry again.
 */
package com.app.request.cache.list;

import com.app.AppLogger;
import com.app.util.Factory;
import com.app.util.Scheduler;
import com.app.util.TriState;
import com.calvilio.events.ConnectionApi;
import com.app.request.cache.CacheKey;
import com.app.request.cache.CacheListener;
import com.app.request.cache.CacheSpec;
import com.app.request.model.JsonRecord;
import com.google.common.base.Preconditions;
import com.google.common.collect.MapMaker;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListCache<T extends JsonRecord> {
    
    public ListCache(CacheSpec spec, CacheKey cacheKey, ConnectionApi connection, Scheduler scheduler, CacheListener listener, Class<T> elementClass) {
        Preconditions.checkNotNull(spec);
        Preconditions.checkNotNull(connection);
        Preconditions.checkNotNull(scheduler);
        Preconditions.checkNotNull(cacheKey);
        
        this.elementClass = elementClass;
        this.spec = spec;
        this.cacheKey = cacheKey;
        this.connection = connection;
        this.cookie = UUID.randomUUID().toString();
        this.scheduler = scheduler;
        this.listener = listener;
    }

    final CacheSpec spec;

    final CacheKey cacheKey;
    
    final ConnectionApi connection;
    
    final String cookie;
    
    private final Scheduler scheduler;
    
    private final CacheListener listener;

    final Class<T> elementClass;
    
    /**
     * Weak values let unused entries be collected, so every lookup here, in FlushTask and in
     * ListEventHandler checks for null, even for keys still queued or requested.
     */
    final Map<String, CacheEntry<T>> entries = new MapMaker()
    .weakValues()
    .makeMap();
    
    /**
     * Keys awaiting a batch in enqueue order; FlushTask takes them from the end, and a key can
     * appear more than once.
     */
    final LinkedList<String> pendingKeys = new LinkedList<String>();
    
    /**
     * Keys of the request in flight; empty whenever requesting is false.
     */
    final Set<String> requestedKeys = new HashSet<String>();

    /** Set once the server has acknowledged our element request; cleared by the last chunk. */
    boolean listComplete = false;
    
    /** While we await a batch response, this is true. */
    boolean requesting = false;
    
    /** The number of keys enqueued since the last flush. */
    int requestCount = 0;

    /** The largest number of keys enqueued between flushes; sets the next batch size. */
    int pendingBatch;

    /**
     * Set while a FlushTask run is queued and cleared when it starts, so a burst of enqueues
     * schedules one run.
     */
    boolean flushScheduled;

    protected Runnable flushTask = new FlushTask(this);
    
    private void scheduleFlush() {
        if (!flushScheduled) {
            flushScheduled = true;
            scheduler.schedule(flushTask);
        }
    }
    
    private void enqueueKey(String key) {
        requestCount++;
        pendingKeys.add(key);
        
        scheduleFlush();
    }
    
    /**
     * Each element becomes a DONE entry with a YES value; an existing entry keeps its identity so
     * its listeners see the new value, and the cache listener hears of every element even when the
     * value was equal.
     */
    final void addElements(JSONArray elements) {
        for (int i = 0; i < elements.length(); i++) {
            JSONObject data = elements.optJSONObject(i);
            T value = Factory.create(elementClass);
            value.fromJson(data);
            value.setState(TriState.YES);
            
            String key = value.getKey();
            CacheEntry<T> entry = entries.get(key);
            
            if (entry == null) {
                entry = new CacheEntry<T>(EntryState.DONE, elementClass, value);
                entries.put(key, entry);
            }
            else {
                // Set directly rather than through setState, which could first notify with a copy
                // of the stale value.
                if (EntryState.DONE != entry.state) { entry.state = EntryState.DONE; }
                entry.setValue(value);
            }
            
            this.listener.onEntryChanged(entry);
        }
    }
    
    public final void handleChunk(JSONObject payload) {
        addElements(payload.optJSONArray("elements"));
        
        boolean last = payload.optBoolean("last", false);
        // Acts only once listComplete shows the server acknowledged this cache's request;
        // otherwise the chunk only adds elements.
        if (last && listComplete) {
            listComplete = false;
            for (String key : requestedKeys) {
                CacheEntry<T> entry = entries.get(key);
                if (entry != null) {
                    // Requested keys still not DONE after the last chunk were not returned, so
                    // they are marked as not existing; PENDING or DOESNOTEXIST ones are logged as
                    // an error first.
                    if (EntryState.PENDING == entry.state || EntryState.DOESNOTEXIST == entry.state) {
                        AppLogger.logErrorMessage("Something bad happened here");
                        entry.setState(EntryState.DOESNOTEXIST);
                    }
                    else if (EntryState.REQUESTED == entry.state) {
                        entry.setState(EntryState.DOESNOTEXIST);
                    }
                }
            }
            requestedKeys.clear();
            requesting = false;
            // Keys queued while the batch was in flight go out now.
            scheduleFlush();
        }
    }
    
    public final CacheEntry<T> getEntry(String key) {
        CacheEntry<T> entry = entries.get(key);
        if (entry == null) {
            // A key already in flight gets a REQUESTED entry and is not queued again; the pending
            // reply fills or resolves it.
            if (requestedKeys.contains(key)) {
                entry = new CacheEntry<T>(EntryState.REQUESTED, elementClass);
            }
            else {
                entry = new CacheEntry<T>(EntryState.PENDING, elementClass);
                enqueueKey(key);
            }
            entries.put(key, entry);
            
            listener.onEntryChanged(entry);
        }
        return entry;
    }

    /**
     * The first loop re-queues keys of the request in flight and the second re-queues every live
     * entry, DONE ones included, each reset to PENDING with a MAYBE value; keys met in both loops
     * are queued twice, and FlushTask skips the repeat.
     */
    public final void refresh() {
        listComplete = false;
        
        for (String key : requestedKeys) {
            CacheEntry<T> entry = entries.get(key);
            if (entry != null) {
                entry.setState(EntryState.PENDING);
                enqueueKey(key);
            }
        }
        requestedKeys.clear();
        // The outstanding request went to the old stream; the next flush sends a new one.
        requesting = false;
        
        for (String key : entries.keySet()) {
            CacheEntry<T> entry = entries.get(key);
            if (entry != null) {
                entry.setState(EntryState.PENDING);
                enqueueKey(key);
            }
        }

        scheduleFlush();
    }
}
