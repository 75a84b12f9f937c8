package com.app.observable;

/**
 * Items for an adapter. Implementations give either getCount or size, and either getItem or
 * get(int).
 */
public interface DataProvider<T> extends ItemSource<Object> {
    default int getCount() {
        return size();
    }

    default int size() {
        return getCount();
    }

    default T getItem(int i) {
        return get(i);
    }

    default T get(int i) {
        return getItem(i);
    }

    default void addChangeListener(ChangeListener listener) {
        addListener(listener);
    }
}
