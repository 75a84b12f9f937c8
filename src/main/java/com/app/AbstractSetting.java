/*
 * Base for settings backed by SharedPreferences that observers can watch. setValue writes through
 * the subclass's saveValue before publishing, while refresh lets a subclass reread storage and
 * publish through store.
 */
package com.app;

import com.app.util.ObjectUtils;
import com.app.util.ObservableValue;

abstract class AbstractSetting<V> extends ObservableValue<V> {

    final AppPreferences preferences;

    AbstractSetting(AppPreferences preferences, Object initialValue) {
        // The cast is unchecked, so each subclass must pass an initial value of type V.
        super((V) initialValue);
        this.preferences = preferences;
    }

    protected abstract boolean saveValue(V newValue);

    protected abstract void refresh();

    // Persists the value first and only publishes it when the write succeeded.
    @Override
    public final void setValue(V newValue) {
        Object current = this.value;
        // An unchanged value causes neither a write nor a notification.
        if (!ObjectUtils.areEqual(current, newValue)) {
            boolean saved = this.saveValue(newValue);
            if (saved) {
                this.store(newValue);
            }

        }
    }

    /**
     * Publishes without saving, for callers whose value is already in storage.
     */
    final void store(V newValue) {
        this.value = newValue;
        this.changeNotifier.notifyChanged();
    }
}
