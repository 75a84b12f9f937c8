// Stand-in for Guava's MoreExecutors under its renamed name com.google.b.f.a.o; hands on to
// com.google.common.util.concurrent.MoreExecutors.
package com.google.b.f.a;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class o {
	private o() {
	}

	/** sameThreadExecutor(), now directExecutor() */
	public static Executor a() {
		return MoreExecutors.directExecutor();
	}
}
