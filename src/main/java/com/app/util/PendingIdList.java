/*
 * Keeps a list of ids and tells listeners registered through the ChangeNotifier each time add or
 * setItems replaces the list. getItems passes the list to ItemPreparer.prepare before it hands out
 * a read-only view.
 */
package com.app.util;

import com.app.observable.ChangeListener;
import com.app.observable.ChangeNotifier;
import com.app.observable.ItemPreparer;
import com.app.observable.ItemSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ids still waiting for an answer, observable: readers of getItems run again when they change.
 */
public final class PendingIdList<T> implements ItemSource<List<T>> {
    private final ChangeNotifier notifier = new ChangeNotifier();
    /**
     * This list is never changed in place. add and setItems swap in a new list, so a view that
     * getItems returned earlier keeps showing the old ids.
     */
    private List<T> items = new ArrayList<T>();

    @Override
    public final List<T> get() {
        return getItems();
    }

    public final List<T> getItems() {
        ItemPreparer.prepare(this);
        return Collections.unmodifiableList(items);
    }

    /** Adds an id that is not in the list yet. */
    public final void add(T id) {
        // A duplicate id is ignored and sends no notification. setItems takes duplicates as given
        // and always notifies.
        if (!items.contains(id)) {
            List<T> copy = new ArrayList<T>(items);
            copy.add(id);
            items = copy;
            notifier.notifyListeners();
        }
    }

    public final void setItems(List<T> newItems) {
        items = new ArrayList<T>(newItems);
        notifier.notifyListeners();
    }

    @Override
    public final void addListener(ChangeListener listener) {
        notifier.addListener(listener);
    }

    @Override
    public final void removeListener(ChangeListener listener) {
        notifier.removeListener(listener);
    }
}
