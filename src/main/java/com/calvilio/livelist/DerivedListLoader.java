/*
 * Loads a DerivedList's items by calling its compute method, so the owner decides what the loader
 * holds.
 */
package com.calvilio.livelist;

import com.app.observable.AsyncLoader;

import java.util.List;

final class DerivedListLoader<Output> extends AsyncLoader<List<Output>> {
	final DerivedList<Output> owner;
	DerivedListLoader(DerivedList<Output> owner) {
		this.owner = owner;
	}
	@Override
	protected final List<Output> load() {
		return owner.compute();
	}
}
