// Stand-in for Guava's ListenableFuture under its renamed name com.google.b.f.a.l; it is the
// real com.google.common.util.concurrent.ListenableFuture with the renamed addListener.
package com.google.b.f.a;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public interface l<V> extends ListenableFuture<V> {
	/** addListener(Runnable, Executor) */
	default void a(Runnable listener, Executor executor) {
		addListener(listener, executor);
	}
}
