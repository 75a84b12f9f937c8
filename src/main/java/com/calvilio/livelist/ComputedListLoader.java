package com.calvilio.livelist;

import com.app.observable.AsyncLoader;

import java.util.List;

/** Builds the items of a ComputedList with its compute. */
final class ComputedListLoader<T> extends AsyncLoader<List<T>> {
	final ComputedList<T> owner;

	ComputedListLoader(ComputedList<T> owner) {
		this.owner = owner;
	}

	@Override
	protected final List<T> compute() {
		return owner.compute();
	}
}
