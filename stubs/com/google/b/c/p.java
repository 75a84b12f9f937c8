// Stand-in for Guava's Lists under its renamed name com.google.b.c.p; hands on to
// com.google.common.collect.Lists.
package com.google.b.c;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class p {
	private p() {
	}

	/** newArrayList(E...) */
	public static <E> ArrayList<E> a(E... elements) {
		return Lists.newArrayList(elements);
	}
}
