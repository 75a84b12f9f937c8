// Stand-in for Guava's CacheBuilder under its renamed name com.google.b.b.e; hands on to
// com.google.common.cache.CacheBuilder.
package com.google.b.b;

import com.google.common.cache.CacheBuilder;

public final class e {
	private final CacheBuilder<Object, Object> builder;

	private e(CacheBuilder<Object, Object> builder) {
		this.builder = builder;
	}

	/** newBuilder() */
	public static e a() {
		return new e(CacheBuilder.newBuilder());
	}

	/** maximumSize(long) */
	public e a(long size) {
		builder.maximumSize(size);
		return this;
	}

	/** build() */
	public <K, V> d<K, V> o() {
		return new d<K, V>(builder.<K, V>build());
	}
}
