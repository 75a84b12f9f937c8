package com.app.observable;

/**
 * An observable value that starts with the given one; its observers hear of each change.
 */
public class ValueHolder<T> implements ItemSource<T> {
    public final ChangeNotifier changeNotifier = new ChangeNotifier();
    public T value;

    public ValueHolder(T initial) {
        value = initial;
    }

    @Override
    public T get() {
        ItemPreparer.prepare(this);
        return value;
    }

    public void set(T newValue) {
        value = newValue;
        changeNotifier.notifyListeners();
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
