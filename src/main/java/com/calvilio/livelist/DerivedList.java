/*
 * Keeps a subclass's computed items in an asynchronous loader and republishes the loader's changes
 * as changes of this list. Every read marks this list as read through ItemPreparer and returns the
 * loader's current value, which the loader fills by calling compute.
 */
package com.calvilio.livelist;

import com.app.observable.AsyncLoader;
import com.app.observable.DataProvider;
import com.app.observable.ItemPreparer;
import com.app.observable.ItemSource;
import com.calvilio.list.remote.BaseListItem;

import java.util.List;

/** A list whose items are computed by {@link #compute()} and held by a loader. */
public abstract class DerivedList<Output> extends BaseListItem implements DataProvider<Output>, ItemSource<List<Output>> {
	/**
	 * Field initializers run before this body, so cache and listener are already set here.
	 */
	public DerivedList() {
		cache.autoRefresh = true;
		cache.subscribe(listener);
	}
	
	@Override
	public final List<Output> get() {
		return getItems();
	}
	
	@Override
	public final int getCount() {
		ItemPreparer.markRead(this);
		return cache.getValue().size();
	}
	
	@Override
	public final Output getItem(int i) {
		ItemPreparer.markRead(this);
		return cache.getValue().get(i);
	}

	public final List<Output> getItems() {
		ItemPreparer.markRead(this);
		return cache.getValue();
	}
	
	protected abstract List<Output> compute();
	
	public AsyncLoader<List<Output>> cache = new DerivedListLoader(this);

	private final com.app.observable.ChangeListener listener = new DerivedListObserver(this);

}
