// Stand-in for Guava's Cache under its renamed name com.google.b.b.d; hands on to
// com.google.common.cache.Cache.
package com.google.b.b;

import com.google.common.cache.Cache;

public final class d<K, V> {
	private final Cache<K, V> cache;

	d(Cache<K, V> cache) {
		this.cache = cache;
	}

	/** getIfPresent(Object) */
	public V a(Object key) {
		return cache.getIfPresent(key);
	}

	/** put(K, V) */
	public void a(K key, V value) {
		cache.put(key, value);
	}

	/** invalidateAll() */
	public void a() {
		cache.invalidateAll();
	}
}
