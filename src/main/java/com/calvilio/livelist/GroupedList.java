/*
 * Keeps one group source per key from a key source and lists each group's value in key order. Key
 * changes set keysDirty and value changes set valuesDirty. getValues rebuilds the values lazily
 * through ItemPreparer, and that rebuild first rebuilds the groups when keys are dirty. Both flags
 * start true, so the first read builds everything.
 */
package com.calvilio.livelist;

import com.app.observable.ItemPreparer;
import com.app.observable.ItemSource;
import com.calvilio.list.remote.BaseListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates one source per key and lists the values of these sources in the order of the keys.
 */
public abstract class GroupedList<K, V> extends BaseListItem implements ItemSource {
	
	final ItemSource<List<K>> keys;
	
	@Override
	public final Object get() {
		return getValues();
	}
	
	public GroupedList(ItemSource<List<K>> keys) {
		this.keys = keys;
		this.keys.subscribe(keyObserver);
	}
	
	final void invalidateValues() {
		// Only the first invalidation since the last rebuild notifies, so repeated changes send
		// one notice.
		if (!valuesDirty) {
			valuesDirty = true;
			notifyChanged();
		}
	}
	
	public final List<V> getValues() {
		ItemPreparer.markRead(this);
		if (valuesDirty) ItemPreparer.run(updateValues);
		return values;
	}
	
	final com.app.observable.ChangeListener sourceObserver = new
			GroupedListValueObserver(this);

	Map<K, ItemSource<V>> groups = new HashMap<K, ItemSource<V>>();
	ArrayList<V> values = new ArrayList<V>();

	final Runnable updateKeys = new UpdateKeysTask(this);
	boolean keysDirty = true;
	boolean valuesDirty = true;

	protected abstract ItemSource<V> createGroup(K key);

	private final com.app.observable.ChangeListener keyObserver = new
			GroupedListKeyObserver(this);
	
	private final Runnable updateValues = new UpdateValuesTask(this);
}
