/*
 * Holds one list element's value with its load state and notifies registered listeners whenever
 * the value is replaced. Every read goes through ItemPreparer.prepare before returning the value.
 * A state change installs a new value whose TriState mirrors the state. ListCache and FlushTask
 * read and write the package-private state field directly.
 */
package com.app.request.cache.list;

import com.app.observable.ChangeListener;
import com.app.observable.ChangeNotifier;
import com.app.observable.ItemPreparer;
import com.app.observable.ItemSource;
import com.app.util.Factory;
import com.app.util.ObjectUtils;
import com.app.util.TriState;
import com.app.request.model.JsonRecord;

public final class CacheEntry<T extends JsonRecord> implements ItemSource {
    /**
     * Package-private so ListCache.addElements can mark an entry DONE without setState, which
     * would first copy the old value it is about to replace.
     */
    EntryState state;

    private T val;

    private final ChangeNotifier notifier = new ChangeNotifier();

    private final Class<T> elementClass;

    // Create a new, unloaded entry
    public CacheEntry(EntryState state, Class<T> elementClass) {
        // The placeholder's TriState comes from the state, so a PENDING or REQUESTED entry starts
        // with a MAYBE value.
        this(state, elementClass, newValue(elementClass, state));
    }

    private static <R extends JsonRecord> R newValue(Class<R> elementClass, EntryState state) {
        R v = Factory.create(elementClass);
        v.setState(toTriState(state));
        return v;
    }

    // Create a new, loaded entry.
    public CacheEntry(EntryState state, Class<T> elementClass, T value) {
        this.state = state;
        this.val = value;
        this.elementClass = elementClass;
    }

    @Override
    public final Object get() {
        return getValue();
    }

    public final T getValue() {
        ItemPreparer.prepare(this);
        return val;
    }

    // Changes the state; the value's exists property follows it (DONE maps to YES,
    // DOESNOTEXIST maps to NO with an empty value, and otherwise it maps to MAYBE).
    public final void setState(EntryState newState) {
        // Repeating the current state does nothing, so a second DOESNOTEXIST does not swap in yet
        // another empty value.
        if(newState != state) {
            state = newState;
            if(newState == EntryState.DOESNOTEXIST) {
                T val = Factory.create(elementClass);
                val.setState(TriState.NO);
                setValue(val);
            }
            else {
                // The copy, not the current value, gets the new TriState, so setValue compares two
                // distinct objects.
                T val = (T) this.val.copy();
                val.setState(toTriState(state));
                setValue(val);
            }
        }
    }

    @Override
    public final void addListener(ChangeListener listener) {
        notifier.addListener(listener);
    }

    @Override
    public final void removeListener(ChangeListener listener) {
        notifier.removeListener(listener);
    }

    public final void setValue(T v) {
        // An equal replacement keeps the old object and sends no notification.
        if (!ObjectUtils.areEqual(val, v)) {
            val = v;

            // Let users of this entry synchronize it
            notifier.notifyListeners();
        }
    }

    private static TriState toTriState(EntryState s) {
        return s == EntryState.DONE ? TriState.YES : s == EntryState.DOESNOTEXIST ? TriState.NO : TriState.MAYBE;
    }
}
