package com.calvilio.list.remote;

import java.util.ArrayList;

/**
 * An ordered list whose items can also be found by the key getKey gives each one.
 */
public abstract class KeyedCollection<T> extends ArrayList<T> {

    public abstract Object getKey(T item);

    public int indexOfKey(Object key) {
        for (int i = 0; i < size(); i++) {
            Object itemKey = getKey(get(i));
            if (itemKey == null ? key == null : itemKey.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public T getByKey(Object key) {
        int index = indexOfKey(key);
        return index == -1 ? null : get(index);
    }
}
