package com.app.observable;

import com.app.util.ObserverList;

/**
 * Holds the listeners of one source and tells each of them of a change.
 */
public final class ChangeNotifier {
    private final ObserverList<ChangeListener> listeners = new ObserverList<ChangeListener>();

    public final void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners added or removed while this runs take effect from the next change.
     */
    public final void notifyListeners() {
        for (ChangeListener listener : listeners) {
            listener.onChanged();
        }
    }

    public final void notifyChanged() {
        notifyListeners();
    }

    public final void invalidate() {
        notifyListeners();
    }
}
