package com.calvilio.livelist;

import com.app.observable.DataProvider;
import com.app.observable.ItemPreparer;
import com.app.observable.ItemSource;
import com.app.observable.LoadException;
import com.calvilio.list.remote.BaseListItem;
import com.app.util.ObserverList;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a list of items that implicitly reloads whenever its source changes. You specify
 * the source via the constructor. When the source has changed, the contents of the list of items
 * is reloaded, and if they differ the whole LiveList is considered to have changed (by calling
 * {@link #notifyChanged()}).
 */
public final class LiveList<T> extends BaseListItem implements DataProvider, ItemSource {
	private ItemSource<List<T>> source;
	protected final ObserverList<ListChangeListener<T>> listeners = new ObserverList<ListChangeListener<T>>();
	
	/** Cache of the list items, or null if the source could not be read yet. */
	private List<T> items;
	
	/**
	 * Reads the source once so the list can be read before its first change. If that read throws,
	 * items stays null, and reads throw LoadException, until a later refresh succeeds.
	 */
	public LiveList(ItemSource<List<T>> source) {
		this.source = source;
		try {
			this.items = new ArrayList<T>(source.get());
		} catch (LoadException e) {
			// ignore, the items stay unset until the source can be read
		}
		// The observer field is set by its initializer before this constructor body runs, so it is
		// not null here.
		this.source.subscribe(observer);
	}
	
	public final void refresh() {
		try {
			List<T> newItems = new ArrayList<T>(source.get());
			List<T> oldItems = this.items;
			// The cache is replaced before listeners run, so any of them that reads this list sees
			// the new items.
			this.items = newItems;
			// A null old value means the source was never read, and that always counts as a
			// change. Otherwise List.equals compares the elements pairwise and in order.
			boolean changed = oldItems == null || !oldItems.equals(newItems);
			if (changed) {
				notifyListeners(oldItems, newItems);
				notifyChanged();
			}
		} catch (LoadException e) {
			// Ignore, means item is not available, keep previous value
		}
	}
	
	@Override
	public final Object get() {
		ItemPreparer.markRead(this);
		if (this.items == null) {
			throw new LoadException();
		}
		return Collections.unmodifiableList(this.items);
	}
	
	@Override
	public final int getCount() {
		ItemPreparer.markRead(this);
		if (this.items == null) {
			throw new LoadException();
		}
		return this.items.size();
	}
	
	@Override
	public final T getItem(int i) {
		ItemPreparer.markRead(this);
		if (this.items == null) {
			throw new LoadException();
		}
		return this.items.get(i);
	}
	
	/**
	 * Notifies a snapshot of the listeners, so a listener added during notification is first
	 * called on the next change.
	 */
	private void notifyListeners(List<T> oldList, List<T> newList) {
		List<ListChangeListener<T>> list = new LinkedList<ListChangeListener<T>>();
		for (ListChangeListener<T> listener : listeners) {
			list.add(listener);
		}
		
		Iterator<ListChangeListener<T>> iter = list.iterator();
		while (iter.hasNext()) {
			ListChangeListener<T> listener = iter.next();
			listener.onListChanged(oldList, newList);
		}
	}
	
	/**
	 * Adds a listener that is given the old and the new items whenever they change.
	 */
	public final void addListener(ListChangeListener<T> listener) {
		Preconditions.checkNotNull(listener);
		listeners.add(listener);
	}
	
	private final com.app.observable.ChangeListener observer = new LiveListObserver(this);
}
