package com.app.observable;

/**
 * An observable value that starts with the given one; its observers hear of each change.
 */
public class ValueHolder<T> implements ItemSource<T> {
    private final ChangeNotifier notifier = new ChangeNotifier();
    private T value;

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
        notifier.notifyListeners();
    }

    @Override
    public void addListener(ChangeListener listener) {
        notifier.addListener(listener);
    }

    @Override
    public void removeListener(ChangeListener listener) {
        notifier.removeListener(listener);
    }
}
