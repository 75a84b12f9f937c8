/*
 * Presents a remote list as a view holding only elements the given ElementFilter matches, with
 * accept answering each element by asking that filter.
 */
package com.calvilio.list.remote;

import com.app.request.model.JsonRecord;

public final class FilteredList<T extends JsonRecord> extends ListWrapper<T> {

	final ListRegistry registry2;
    final ElementFilter<T> filter;

    public FilteredList(final ListRegistry listRegistry, final RemoteList list, final ElementFilter<T> filter) {
        super(listRegistry, list);
        this.registry2 = listRegistry;
        this.filter = filter;
    }

    @Override
    protected boolean accept(final T element) {
        return filter.matches(element);
    }

}
