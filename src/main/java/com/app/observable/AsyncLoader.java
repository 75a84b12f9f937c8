package com.app.observable;

import com.app.util.ObjectUtils;

import java.util.Set;

/**
 * A value computed on its first read and cached. When a source read by the computation changes,
 * the value is computed again: on the next read, or at once when autoRefresh is set (then
 * listeners hear only of a different result). A computation that reads a pending value leaves this
 * loader pending, and reading it throws {@link LoadException}.
 *
 * Subclasses override one of compute, load or loadData.
 */
public abstract class AsyncLoader<T> implements ItemSource<T> {
    public boolean autoRefresh;
    /** While false the loader computes nothing and stays pending. */
    public boolean enabled = true;

    private final ChangeNotifier notifier = new ChangeNotifier();
    private final Dependencies dependencies = new Dependencies(new LoaderObserver(this));
    private boolean dirty = true;
    private boolean pending;
    private T value;

    @Override
    public T get() {
        ItemPreparer.prepare(this);
        if (dirty) {
            recompute();
        }
        if (pending) {
            throw new LoadException();
        }
        return value;
    }

    public T getValue() {
        return get();
    }

    public boolean isPending() {
        ItemPreparer.prepare(this);
        if (dirty) {
            recompute();
        }
        return pending;
    }

    /** Drops the cached value, so the next read computes it again. */
    public void refresh() {
        dirty = true;
        notifyChanged();
    }

    public void reload() {
        refresh();
    }

    public void invalidate() {
        refresh();
    }

    /** The value is stale: listeners are told and the next read computes it again. */
    public final void notifyChanged() {
        dirty = true;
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

    final void onSourceChanged() {
        if (!autoRefresh) {
            dirty = true;
            notifyChanged();
            return;
        }
        T oldValue = value;
        boolean wasPending = pending;
        recompute();
        if (pending != wasPending || !ObjectUtils.areEqual(oldValue, value)) {
            notifier.notifyListeners();
        }
    }

    private void recompute() {
        if (!enabled) {
            pending = true;
            return;
        }
        Set<ItemSource> reads = Dependencies.newSet();
        Set<ItemSource> outer = ItemPreparer.begin(reads);
        try {
            value = compute();
            pending = false;
        } catch (LoadException e) {
            pending = true;
        } finally {
            ItemPreparer.end(outer);
            dirty = false;
            dependencies.watch(reads);
        }
    }

    protected T compute() {
        return load();
    }

    protected T load() {
        return loadData();
    }

    protected T loadData() {
        throw new UnsupportedOperationException("no computation given");
    }
}
