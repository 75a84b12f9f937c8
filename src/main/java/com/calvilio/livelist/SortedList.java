/*
 * Computes a derived list of the source's items ordered by compare.
 */
package com.calvilio.livelist;

import com.app.observable.ItemSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SortedList<T> extends DerivedList<T> {
	public SortedList(ItemSource<List<T>> source) {
		this.source = source;
	}
	ItemSource<List<T>> source;
	@Override
	protected final List<T> compute() {
		List<T> inputList = source.get();
		// Copies into a new list so sorting never reorders the source's own list.
		List<T> result = new ArrayList<T>(inputList.size());
		for (int i = 0; i < inputList.size(); i++)
			result.add(inputList.get(i));
		
		// Collections.sort is stable, so equal items keep source order.
		Collections.sort(result, new ComparatorAdapter(this));
		return result;
	}
	public abstract int compare(T lhs, T rhs);
}
