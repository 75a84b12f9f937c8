// Stand-in for Guava's Optional under its renamed name com.google.b.a.l; hands on to
// com.google.common.base.Optional.
package com.google.b.a;

import com.google.common.base.Optional;

public final class l<T> {
	private final Optional<T> value;

	private l(Optional<T> value) {
		this.value = value;
	}

	/** absent() */
	public static <T> l<T> d() {
		return new l<T>(Optional.<T>absent());
	}

	/** of(T) */
	public static <T> l<T> b(T reference) {
		return new l<T>(Optional.of(reference));
	}

	/** fromNullable(T) */
	public static <T> l<T> c(T reference) {
		return new l<T>(Optional.fromNullable(reference));
	}

	/** isPresent() */
	public boolean a() {
		return value.isPresent();
	}

	/** get() */
	public T b() {
		return value.get();
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof l && value.equals(((l<?>) object).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
