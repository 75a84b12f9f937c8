package com.app.observable;

/**
 * Items for an adapter. Implementations give either getCount or size, and either getItem or
 * get(int).
 */
public interface DataProvider<T> {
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

    void addListener(ChangeListener listener);

    default void addChangeListener(ChangeListener listener) {
        addListener(listener);
    }
}
