/*
 * Holds one value and, through its ChangeNotifier, tells registered listeners when set stores a
 * different value; get calls ItemPreparer.prepare on this source before returning the value.
 */
package com.app.util;

import com.app.observable.ChangeListener;
import com.app.observable.ChangeNotifier;
import com.app.observable.ItemPreparer;
import com.app.observable.ItemSource;

/**
 * A value whose observers hear of each change. Setting an equal value changes nothing.
 */
public class ObservableValue<T> implements ItemSource<T> {
    protected final ChangeNotifier changeNotifier = new ChangeNotifier();
    protected T value;

    public ObservableValue(T initial) {
        value = initial;
    }

    @Override
    public T get() {
        ItemPreparer.prepare(this);
        return value;
    }

    public T getValue() {
        return get();
    }

    public void set(T newValue) {
        // Equality goes through ObjectUtils.areEqual, so setting an equal value neither stores it
        // nor notifies.
        if (!ObjectUtils.areEqual(value, newValue)) {
            // The value is stored before notifying, so listeners that call get see the new value.
            value = newValue;
            changeNotifier.notifyListeners();
        }
    }

    public void setValue(T newValue) {
        set(newValue);
    }

    @Override
    public void addListener(ChangeListener listener) {
        changeNotifier.addListener(listener);
    }

    @Override
    public void removeListener(ChangeListener listener) {
        changeNotifier.removeListener(listener);
    }
}
