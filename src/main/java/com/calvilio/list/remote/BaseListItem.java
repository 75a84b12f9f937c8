package com.calvilio.list.remote;

import com.app.observable.ChangeListener;
import com.app.observable.ChangeNotifier;

/**
 * Base of the observable lists and items: keeps their listeners and tells them of a change.
 */
public abstract class BaseListItem {

    private final ChangeNotifier notifier = new ChangeNotifier();

    public void addListener(ChangeListener listener) {
        notifier.addListener(listener);
    }

    public void removeListener(ChangeListener listener) {
        notifier.removeListener(listener);
    }

    public final void notifyChanged() {
        notifier.notifyListeners();
    }
}
