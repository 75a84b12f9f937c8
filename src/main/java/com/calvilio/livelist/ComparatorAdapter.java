/*
 * Adapts a SortedList's compare method to the raw Comparator that its compute step passes to
 * Collections.sort.
 */
package com.calvilio.livelist;

import com.app.observable.LoadException;

import java.util.Comparator;

final class ComparatorAdapter implements Comparator {
	final SortedList owner;
	ComparatorAdapter(SortedList owner) {
		this.owner = owner;
	}
	@SuppressWarnings("unchecked")
	@Override
	public final int compare(Object o1, Object o2) {
		try {
			return owner.compare(o1, o2);
		} catch (LoadException e) {
			// A failed load counts the pair as equal.
			return 0;
		}
	}
}
