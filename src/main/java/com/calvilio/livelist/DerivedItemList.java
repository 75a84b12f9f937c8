package com.calvilio.livelist;

/** A derived list that is also an {@link com.app.observable.ItemList}. */
public abstract class DerivedItemList<T> extends DerivedList<T> implements
		com.app.observable.ItemList<T> {

	// Both supertypes give these; the list's own items answer them.
	@Override
	public T get(int index) {
		return getItem(index);
	}

	@Override
	public int size() {
		return getCount();
	}
}
