package com.app.observable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that is loaded page by page for an adapter, as far as it has been read.
 */
public interface AdapterContext<T> extends ItemSource<List<T>> {
    int size();

    List<T> subList(int fromIndex, int toIndex);

    Object getElementByKey(String key);

    boolean isLoading();

    int getEstimatedTotal();

    boolean hasError();

    String getError();

    boolean isComplete();

    void setAutoLoad(boolean autoLoad);

    void reset(boolean cacheOnly);

    void addListener(ChangeListener listener);

    void removeListener(ChangeListener listener);

    @Override
    default List<T> get() {
        // A list known to be empty is not asked for again
        if (size() == 0 && isComplete()) {
            return new ArrayList<T>();
        }
        return subList(0, size());
    }

    default boolean isPending() {
        return isLoading();
    }

    default T get(int index) {
        return subList(index, index + 1).get(0);
    }

    default List<T> getRange(int fromIndex, int toIndex) {
        return subList(fromIndex, toIndex);
    }
}
