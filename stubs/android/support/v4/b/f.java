// Stand-in for the support library's LruCache under its renamed name android.support.v4.b.f;
// hands on to android.support.v4.util.LruCache.
package android.support.v4.b;

import android.support.v4.util.LruCache;

public class f<K, V> {
	private static final int MAX_ENTRIES = 100;

	private final LruCache<K, V> cache = new LruCache<K, V>(MAX_ENTRIES);

	public f() {
	}

	/** get(K) */
	public final V a(K key) {
		return cache.get(key);
	}

	/** put(K, V) */
	public final V a(K key, V value) {
		return cache.put(key, value);
	}
}
