/*
 * Computes a derived list holding the source's items that accept lets through, in source order.
 */
package com.calvilio.livelist;

import com.app.observable.ItemSource;

import java.util.ArrayList;
import java.util.List;

public abstract class FilteredList<T> extends DerivedList<T> {
	public FilteredList(ItemSource<List<T>> source) {
		this.source = source;
	}
	private final ItemSource<List<T>> source;
	@Override
	protected final List<T> compute() {
		List<T> inputList = source.get();
		List<T> result = new ArrayList<T>();
		for (T input : inputList) {
			// Items keep their source order; accept is called once per item.
			if (accept(input)) result.add(input);
		}
		return result;
	}
	protected abstract boolean accept(T t);
}
