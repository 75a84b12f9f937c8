/*
 * Builds a FlatList's items by appending each inner source's list in the order the outer source
 * gives them.
 */
package com.calvilio.livelist;

import com.app.observable.AsyncLoader;
import com.app.observable.ItemSource;

import java.util.ArrayList;
import java.util.List;

final class FlatListLoader<T> extends AsyncLoader<List<T>> {
	final FlatList<T> owner;
	FlatListLoader(FlatList<T> owner) {
		this.owner = owner;
	}
	@Override
	protected final List<T> load() {
		List<T> result = new ArrayList<T>();
		// An empty outer list yields an empty result.
		for (ItemSource<List<T>> list : owner.source.get()) {
			result.addAll(list.get());
		}
		return result;
	}
}
