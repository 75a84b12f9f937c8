package com.calvilio.livelist;

/** A derived list that is also an {@link com.app.observable.ItemList}. */
public abstract class DerivedItemList<T> extends DerivedList<T> implements
		com.app.observable.ItemList<T> {
	
}
