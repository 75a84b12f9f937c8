package com.app.request.model;

import com.app.request.cache.CacheKey;
import com.calvilio.list.remote.ElementFilter;

/**
 * Where a filtered list is registered: the key of its list and the filter it applies.
 */
public final class ListLocator {

    public final CacheKey key;

    public final ElementFilter filter;

    public ListLocator(CacheKey key, ElementFilter filter) {
        this.key = key;
        this.filter = filter;
    }
}
