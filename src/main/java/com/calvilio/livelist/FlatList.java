/*
 * Concatenates the lists of every source given by an outer source into one list held by a loader,
 * and forwards the loader's changes as changes of this list. Reads mark the list as read and
 * return the loader's current value.
 */
package com.calvilio.livelist;

import com.app.observable.AsyncLoader;
import com.app.observable.DataProvider;
import com.app.observable.ItemPreparer;
import com.app.observable.ItemSource;
import com.calvilio.list.remote.BaseListItem;

import java.util.Collections;
import java.util.List;

/** Joins the items of all lists given by the source into one list. */
public final class FlatList<T> extends BaseListItem implements DataProvider, ItemSource {
	final ItemSource<List<ItemSource<List<T>>>> source;
	
	@Override
	public final Object get() {
		ItemPreparer.markRead(this);
		// Callers get a read-only view of the cached list.
		return Collections.unmodifiableList(cache.getValue());
	}
	
	public FlatList(ItemSource<List<ItemSource<List<T>>>> source) {
		this.source = source;
		cache.subscribe(observer);
	}
	
	@Override
	public final int getCount() {
		ItemPreparer.markRead(this);
		return cache.getValue().size();
	}
	
	@Override
	public final T getItem(int i) {
		ItemPreparer.markRead(this);
		return cache.getValue().get(i);
	}
	
	AsyncLoader<List<T>> cache = new FlatListLoader(this);

	private final com.app.observable.ChangeListener observer = new FlatListObserver(this);

}
