package com.calvilio.livelist;

import com.app.observable.AsyncLoader;
import com.app.observable.ChangeListener;
import com.app.observable.ItemList;
import com.app.observable.ItemPreparer;

import java.util.List;

/**
 * A list whose items are built by {@link #compute()}. The items are cached and built again when a
 * source read by compute changes; a list that should not cache builds them on every read.
 */
public abstract class ComputedList<T> implements ItemList<T> {
	private final AsyncLoader<List<T>> cache = new ComputedListLoader<T>(this);

	protected abstract List<T> compute();

	public boolean shouldCache() {
		return true;
	}

	public boolean hasError() {
		return false;
	}

	public boolean hasMore() {
		return false;
	}

	@Override
	public boolean isPending() {
		return cache.isPending();
	}

	@Override
	public List<T> get() {
		if (!shouldCache()) {
			ItemPreparer.markRead(cache);
			// The loader still follows what compute reads, so that listeners hear of changes
			cache.isPending();
			return compute();
		}
		return cache.get();
	}

	@Override
	public T get(int index) {
		return get().get(index);
	}

	@Override
	public int size() {
		return get().size();
	}

	@Override
	public void addListener(ChangeListener listener) {
		cache.addListener(listener);
	}

	@Override
	public void removeListener(ChangeListener listener) {
		cache.removeListener(listener);
	}
}
