package com.calvilio.livelist;

import com.app.observable.ItemSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class UpdateKeysTask<K, V> implements Runnable {
	final GroupedList<K, V> owner;
	UpdateKeysTask(GroupedList<K, V> owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		Map<K, ItemSource<V>> oldMap = owner.groups;
		Map<K, ItemSource<V>> newMap = new HashMap<K, ItemSource<V>>();

		// keeps the groups of keys still present and creates the missing ones
		List<K> keys = owner.keys.get();
		int keysSize = keys.size();
		for (int i = 0; i < keysSize; i++) {
			K key = keys.get(i);

			if (newMap.containsKey(key))
				continue;
			ItemSource<V> subseq = oldMap.get(key);
			if (subseq == null) {
				// A group is subscribed once, when it is created, and stays watched only while its
				// key exists.
				subseq = owner.createGroup(key);
				subseq.subscribe(owner.sourceObserver);
			} else {
				// Removing kept groups leaves only the groups of dropped keys in oldMap for the
				// unsubscribe loop.
				oldMap.remove(key);
			}
			newMap.put(key, subseq);
		}

		// groups left in the old map belong to removed keys
		for (Iterator<ItemSource<V>> i = oldMap.values().iterator(); i.hasNext();)
			i.next().unsubscribe(owner.sourceObserver);

		// Clearing keysDirty last means a throw above leaves the keys marked for a retry.
		owner.groups = newMap;
		owner.keysDirty = false;
	}
}
