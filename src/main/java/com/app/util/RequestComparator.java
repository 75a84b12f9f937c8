package com.app.util;

import java.util.Comparator;

/**
 * Comparator to sort {@link Request}s
 */
final class RequestComparator implements Comparator {

	RequestComparator() {
	}

	/**
	 * Unchecked casts: both arguments must be Requests.
	 */
	@Override
	public final int compare(Object o1, Object o2) {
		Request r1 = (Request) o1;
		Request r2 = (Request) o2;

		// Compare priorities
		int result = r1.priority.compareTo(r2.priority);
		// Equal priority falls back to creation order, earlier sequence first.
		if (result == 0) {
			// Same priority, compare sequence
			result = Long.signum(r1.sequence - r2.sequence);
		}
		return result;
	}
}
