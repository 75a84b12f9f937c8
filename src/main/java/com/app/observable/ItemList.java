package com.app.observable;

import java.util.List;

/**
 * An observable list. Implementations give either isPending or isReady, and either get() or
 * snapshot().
 */
public interface ItemList<T> extends ObservableList<T>, DataProvider<T> {
    T get(int index);

    int size();

    @Override
    default List<T> get() {
        return (List<T>) snapshot();
    }

    default Object snapshot() {
        return get();
    }

    default List<T> getItems() {
        return get();
    }

    default boolean isPending() {
        return !isReady();
    }

    default boolean isReady() {
        return !isPending();
    }

    /** Lists that can fail to load say so here. */
    default boolean hasError() {
        return false;
    }

    default boolean isEmpty() {
        return size() == 0;
    }
}
