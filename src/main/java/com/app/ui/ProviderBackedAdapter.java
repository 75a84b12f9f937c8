package com.app.ui;

import android.widget.ListAdapter;

import com.app.observable.ChangeListener;
import com.app.observable.DataProvider;

/** A base ListAdapter implementation that is backed by a DataProvider. */
@Deprecated
public abstract class ProviderBackedAdapter<T> extends ObservingAdapter<T> implements ListAdapter, ChangeListener {
	
	private final DataProvider<T> provider;
	
	public ProviderBackedAdapter(DataProvider<T> provider) {
		this.provider = provider;
		// The provider keeps a reference to this adapter.
		this.provider.addChangeListener(this); //ListAdapter will be updated whenever its DataProvider is updated.
	}

	@Override
	public final void onChanged() {
		notifyDataSetChanged();
	}
	
	/**
	* Returns the number of data items in the DataProvider backing the adapter.
	 */
	@Override
	public int getCount() {
		return provider.size();
	}

	@Override
	public T getItem(int position) {
		return provider.get(position);
	}

	/** Returns the position as the item id. */
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable: after a change the same position can hold
		// another item.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
}
