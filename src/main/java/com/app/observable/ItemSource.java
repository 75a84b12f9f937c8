package com.app.observable;

/**
 * A value that can be read and observed. Reads made while a task or loader runs are recorded
 * (see {@link ItemPreparer}), so it runs again when the value changes.
 */
public interface ItemSource<T> {
    /**
     * @throws LoadException while the value is still pending
     */
    T get();

    default T getValue() {
        return get();
    }

    default T getItems() {
        return get();
    }

    default T getResult() {
        return get();
    }

    void addListener(ChangeListener listener);

    void removeListener(ChangeListener listener);

    default void subscribe(ChangeListener listener) {
        addListener(listener);
    }

    default void unsubscribe(ChangeListener listener) {
        removeListener(listener);
    }

    default void addObserver(ChangeListener listener) {
        addListener(listener);
    }

    default void removeObserver(ChangeListener listener) {
        removeListener(listener);
    }
}
