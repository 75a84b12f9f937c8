// Stand-in for Guava's SettableFuture under its renamed name com.google.b.f.a.r; hands on to
// com.google.common.util.concurrent.AbstractFuture.
package com.google.b.f.a;

import com.google.common.util.concurrent.AbstractFuture;

public final class r<V> extends AbstractFuture<V> implements l<V> {
	private r() {
	}

	/** create() */
	public static <V> r<V> a() {
		return new r<V>();
	}

	/** set(V) */
	public boolean a(V value) {
		return set(value);
	}

	@Override
	public boolean set(V value) {
		return super.set(value);
	}
}
