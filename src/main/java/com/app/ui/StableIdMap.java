package com.app.ui;

import java.util.HashMap;
import java.util.List;

/**
 * Gives each key a long id that stays the same for as long as the map lives, so list rows keep
 * their ids when the list is reloaded.
 */
final class StableIdMap<K> {
    private final HashMap<K, Long> idByKey = new HashMap<K, Long>();
    private long nextId = 0;
    /** The ids of the keys last set, by position. */
    long[] itemIds = new long[0];

    final void setKeys(List<K> keys) {
        long[] ids = new long[keys.size()];
        for (int i = 0; i < ids.length; i++) {
            K key = keys.get(i);
            Long id = idByKey.get(key);
            if (id == null) {
                id = Long.valueOf(nextId++);
                idByKey.put(key, id);
            }
            ids[i] = id.longValue();
        }
        itemIds = ids;
    }
}
