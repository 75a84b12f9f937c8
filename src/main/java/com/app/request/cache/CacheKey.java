/*
 * Identifies one cached list by type and optional owner id, with null-safe equality and hashing on
 * both fields, so that equal keys find the same list in the cache maps.
 */
package com.app.request.cache;

import com.app.util.ObjectUtils;

/**
 * Names one list of the core: the element type and, for types kept per owner, the owner's id.
 */
public final class CacheKey {

    public final String type;

    public final String id;

    /**
     * Keys built this way have a null id, so they equal each other whenever the types match.
     */
    public CacheKey(String type) {
        this(type, null);
    }

    public CacheKey(String type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) obj;
        return ObjectUtils.areEqual(type, other.type) && ObjectUtils.areEqual(id, other.id);
    }

    @Override
    public final int hashCode() {
        return 31 * (type == null ? 0 : type.hashCode()) + (id == null ? 0 : id.hashCode());
    }

    @Override
    public final String toString() {
        // For type "post" and id "7" this gives "post/7", and just "post" when there is no id.
        return id == null ? type : type + "/" + id;
    }
}
