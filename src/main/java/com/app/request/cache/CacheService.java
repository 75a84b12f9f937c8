package com.app.request.cache;

import com.app.observable.ItemList;
import com.app.request.cache.list.ListCache;
import com.app.request.cache.list.ListEventHandler;
import com.app.request.cache.sparse.SparseEventHandler;
import com.app.request.model.JsonRecord;
import com.app.request.model.ListLocator;
import com.app.util.Environment2;
import com.app.util.Factory;
import com.app.util.Scheduler;
import com.app.util.TriState;
import com.calvilio.events.ConnectionApi;
import com.calvilio.list.remote.ElementFilter;
import com.calvilio.list.remote.ListRegistry;
import com.calvilio.list.remote.RemoteList;
import com.google.common.base.Optional;

import java.util.Map;

/**
 * One connection's caches of core data: single elements looked up by key (ListCache), whole or
 * filtered lists (RemoteList) and paged lists (SparseList), each kept current by the list
 * messages of the connection.
 */
public final class CacheService {

    public final ConnectionApi connection;

    public final CacheConfig config;

    public final SparseEventHandler adapters;

    private final ListEventHandler elements;

    private final ListRegistry lists;

    public CacheService(ConnectionApi connection, CacheConfig config, CacheListener listener) {
        Scheduler scheduler = Environment2.getScheduler();
        this.connection = connection;
        this.config = config;
        this.elements = new ListEventHandler(connection, config, scheduler, listener);
        this.lists = new ListRegistry(connection, config);
        this.adapters = new SparseEventHandler(connection, config, scheduler);
    }

    /**
     * The lookup cache for a type; absent when the config has no spec for it.
     */
    public final <T extends JsonRecord> Optional<ListCache<T>> getElementSource(CacheKey key, Class<T> type) {
        return elements.getList(key, type);
    }

    /**
     * One element by key. Types that can't be looked up singly are found in their whole list.
     */
    public final <T extends JsonRecord> T getElement(CacheKey key, String id, Class<T> type) {
        CacheSpec spec = config.getSpec(key.type);
        if (spec != null && !spec.lookupEnabled) {
            return listOf(key, type).find(id);
        }
        Optional<ListCache<T>> cache = elements.getList(key, type);
        if (cache.isPresent()) {
            return cache.get().getEntry(id).getValue();
        }
        T missing = Factory.create(type);
        missing.setState(TriState.NO);
        return missing;
    }

    public final <T extends JsonRecord> ItemList<T> getList(CacheKey key, Class<T> type) {
        return listOf(key, type);
    }

    /**
     * The elements the core finds matching the filter; one list per key and equal filter.
     */
    public final <T extends JsonRecord> ItemList<T> getFilteredList(CacheKey key, Class<T> type, ElementFilter<T> filter) {
        Map<ElementFilter, ItemList> subscribed = lists.subscribers.get(key);
        ItemList<T> list = subscribed == null ? null : subscribed.get(filter);
        if (list == null) {
            list = new RemoteList<T>(config.getSpec(key.type), key, connection, type, Optional.of(filter));
            lists.subscribe(new ListLocator(key, filter), list);
        }
        return list;
    }

    private <T extends JsonRecord> RemoteList<T> listOf(CacheKey key, Class<T> type) {
        RemoteList<T> list = lists.listsByType.get(key);
        if (list == null) {
            list = new RemoteList<T>(config.getSpec(key.type), key, connection, type);
            lists.listsByType.put(key, list);
        }
        return list;
    }
}
