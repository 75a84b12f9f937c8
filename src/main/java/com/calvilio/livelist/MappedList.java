/*
 * Computes a derived list holding transform's result for each source item, one output per input in
 * the same order.
 */
package com.calvilio.livelist;

import com.app.observable.ItemSource;

import java.util.ArrayList;
import java.util.List;

public abstract class MappedList<Input, Output> extends DerivedList<Output> {
	public MappedList(ItemSource<List<Input>> source) {
		this.source = source;
	}
	ItemSource<List<Input>> source;
	@Override
	protected final List<Output> compute() {
		List<Input> inputList = source.get();
		List<Output> result = new ArrayList<Output>();
		for (Input input : inputList) {
			Output transformed = transform(input);
			// Every result is added, so output size always equals input size.
			result.add(transformed);
		}
		return result;
	}
	public abstract Output transform(Input t);
}
