package com.app.observable;

import java.util.List;

/**
 * An observable list. Implementations give either isPending or isReady, and either get() or
 * snapshot().
 */
public interface ItemList<T> extends ObservableList<T> {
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

    default boolean isEmpty() {
        return size() == 0;
    }
}
