package com.app.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.ListAdapter;

import com.app.observable.ChangeListener;
import com.app.observable.ItemSource;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/** Similar to ProviderBackedAdapter, but will attempt to avoid full redraws and respond to changes based on a key, without the caller
 * having to define behavior.
 * @param T the type of the items returned by the provider
 * @param K the type of the key. An appropriate hashCode/equals implementation must be provided for this type.
 */
public abstract class KeyedListAdapter<T, K> extends ObservingAdapter<T> implements ListAdapter {
	
	private final ItemSource<List<T>> source;
	/**
	 * Snapshot of the source. Null means reload on next access; only RefreshRunnable clears it.
	 */
	List<T> items;
	final Handler handler;
	boolean refreshPending = false;
	final Runnable refreshRunnable = new RefreshRunnable(this);
	
	private final StableIdMap<K> keys = new StableIdMap<K>();
    private final ChangeListener changeListener = new DeferredRefreshListener(this);
	
	/** The key will be used to provide stable IDs so that ListView animations, etc, work. You *must* have the appropriate hashCode/equals implementation
	* for this type
	 * @param source the source of the items
	 */
	public KeyedListAdapter(ItemSource<List<T>> source) {
		// Must be built on a thread with a Looper; change notifications are posted to that thread.
		this.handler = new Handler(Looper.myLooper());
		Preconditions.checkNotNull(source);
		this.source = source;
        this.source.addListener(changeListener);	
	}

	protected abstract K toKey(T t);
	
	@Override
	public int getCount() {
		return loadItems().size();
	}

	@Override
	public T getItem(int position) {
		loadItems();
		return items.get(position);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Keys are rebuilt only when items are reloaded, so ids in keys stay aligned with items by
	 * position.
	 */
	public List<T> loadItems() {
		if (items == null) {
			items = source.get();
			List<K> keyList = new ArrayList<K>();
			for(T t : items) {
				keyList.add(toKey(t));
			}
			keys.setKeys(keyList);
		}
		return items;
	}
	
	/**
	 * Reads the source again on the next access and redraws.
	 */
	public final void reload() {
		items = null;
		notifyDataSetChanged();
	}

	/**
	 * Stops following the source and unbinds the rows; the adapter is not used afterwards.
	 */
	public final void dispose() {
		source.removeListener(changeListener);
		handler.removeCallbacks(refreshRunnable);
		unbindAll();
	}

	@Override
	public long getItemId(int position) {
		loadItems();
		// Positions outside the loaded ids give -1.
		if (position < keys.itemIds.length && position >= 0)
			return keys.itemIds[position];
		return -1;
	}
}
