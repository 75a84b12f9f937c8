/*
 * Keyed collection of the JsonRecords in a SparseList; getKey reports each record's own key, and
 * the static keyOf gives the same key for callers holding a typed record.
 */
package com.app.request.cache.sparse;

import com.calvilio.list.remote.KeyedCollection;
import com.app.request.model.JsonRecord;

final class SparseListStorage extends KeyedCollection {

    final SparseList owner;

    SparseListStorage(SparseList owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final Object getKey(Object item) {
        return ((JsonRecord)item).getKey();
    }

	public static String keyOf(JsonRecord item) {
        return (String)item.getKey();
    }
}
