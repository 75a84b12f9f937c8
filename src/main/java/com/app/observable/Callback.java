package com.app.observable;

/**
 * An observable value that may have none yet: reading it then throws {@link LoadException}, and
 * readers run again once it is set.
 */
public class Callback<T> implements ItemSource<T> {
    private final ChangeNotifier notifier = new ChangeNotifier();
    private boolean hasValue;
    private T value;

    public Callback() {
    }

    public Callback(T initial) {
        value = initial;
        hasValue = true;
    }

    @Override
    public T get() {
        ItemPreparer.prepare(this);
        if (!hasValue) {
            throw new LoadException();
        }
        return value;
    }

    /** The value without recording a read; null while there is none. */
    public T peek() {
        return value;
    }

    /** A value cleared with set(null) counts as none. */
    public boolean hasValue() {
        ItemPreparer.prepare(this);
        return hasValue && value != null;
    }

    public void set(T newValue) {
        value = newValue;
        hasValue = true;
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
