/*
 * Adapts a filtered view over a RemoteList to ItemList: size and get delegate to the view's own
 * count and items, while isPending is answered by the underlying remote list.
 */
package com.calvilio.list.remote;

import com.app.observable.ItemList;
import com.calvilio.livelist.FilteredList;
import com.app.request.model.JsonRecord;

abstract class ListWrapper<T extends JsonRecord> extends FilteredList<T> implements ItemList<T> {
    final ListRegistry registry;
    private final RemoteList<T> list;

    ListWrapper(final ListRegistry listRegistry, final RemoteList<T> list) {
        super(list);
        registry = listRegistry;
        this.list = list;
    }

	@Override
	public int size() {
		return getCount();
	}

	@Override
	public T get(int index) {
		return getItem(index);
	}

	@Override
	public boolean isPending() {
		return list.isPending();
	}
}
