/*
 * Rebuilds a GroupedList's values by reading each key's group in key order, after rebuilding the
 * groups when keys are dirty.
 */
package com.calvilio.livelist;

import com.app.observable.ItemPreparer;
import com.app.observable.ItemSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UpdateValuesTask<K, V> implements Runnable {
	final GroupedList<K, V> owner;
	UpdateValuesTask(GroupedList<K, V> owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		// Groups must match the current keys first, or the lookup below finds no group for a new
		// key.
		if (owner.keysDirty) ItemPreparer.run(owner.updateKeys);

		Map<K, ItemSource<V>> cooked = owner.groups;
		ArrayList<V> result = new ArrayList<V>();
		List<K> keys = owner.keys.get();
		int keysSize = keys.size();
		result.ensureCapacity(keysSize);
		for (int i = 0; i < keysSize; i++)
			result.add(cooked.get(keys.get(i)).get());

		owner.values = result;
		owner.valuesDirty = false;
	}
}
