// Stand-in for Guava's Preconditions under its renamed name com.google.b.a.o; hands on to
// com.google.common.base.Preconditions.
package com.google.b.a;

import com.google.common.base.Preconditions;

public final class o {
	private o() {
	}

	/** checkNotNull(T) */
	public static <T> T a(T reference) {
		return Preconditions.checkNotNull(reference);
	}

	/** checkArgument(boolean, Object) */
	public static void a(boolean expression, Object errorMessage) {
		Preconditions.checkArgument(expression, errorMessage);
	}

	/** checkState(boolean, String, Object...) */
	public static void a(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
		Preconditions.checkState(expression, errorMessageTemplate, errorMessageArgs);
	}

	/** checkState(boolean) */
	public static void b(boolean expression) {
		Preconditions.checkState(expression);
	}

	/** checkState(boolean, Object) */
	public static void b(boolean expression, Object errorMessage) {
		Preconditions.checkState(expression, errorMessage);
	}
}
