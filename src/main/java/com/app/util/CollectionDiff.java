package com.app.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Utility to diff two collections based on their objects' keys.
 */
public final class CollectionDiff {

	/**
	 * Diff two {@link Collection}s
	 * @param oldObjs old collection
	 * @param newObjs new collection
	 * @param keyExtractor {@link KeyExtractor} instance to extract object keys
	 * @param <T> diffed type
	 * @return diff result
	 */
	public static <T> DiffResult<T> diff(
			Collection<T> oldObjs, Collection<T> newObjs, KeyExtractor<T> keyExtractor)
	{
		// HashSets drop entries that are equal by equals and hashCode.
		DiffResult<T> result = new DiffResult<T>(new HashSet<T>(), new HashSet<T>());
		HashMap<String, T> objMap = new HashMap<String, T>();
		// A later new object with a duplicate key replaces the earlier one.
		for (T newObj : newObjs) {
			objMap.put(keyExtractor.getKey(newObj), newObj);
		}

		for (T oldObj : oldObjs) {
			String key = keyExtractor.getKey(oldObj);
			T newObj = objMap.get(key);
			if (newObj != null) {
				// For a shared key, changed receives the new object when equals differs.
				if(!oldObj.equals(newObj)){
					result.changed.add(newObj);
				}
				// Removing matched keys leaves only unmatched new objects in the map.
				objMap.remove(key);
			} else {
				result.added.add(oldObj);
			}

		}
		// Old objects left unmatched were removed; new objects left unmatched were added.
		result.removed = result.added;
		result.added = new HashSet<T>(objMap.values());
		return result;
	}
}
