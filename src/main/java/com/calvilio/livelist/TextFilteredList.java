/*
 * Filters a source by matching each item's text from toText against a parsed search query.
 */
package com.calvilio.livelist;

import com.app.observable.ItemSource;
import com.app.util.SearchQuery;

import java.util.List;

public abstract class TextFilteredList<V> extends FilteredList<V> {
	public TextFilteredList(ItemSource<List<V>> source) {
		super(source);
	}
	
	public final void setFilter(String filter) {
		// Parsing happens once here, not once per item in accept.
		this.filter = SearchQuery.parse(filter);
		cache.notifyChanged();
	}
	
	private SearchQuery filter = SearchQuery.parse("");
	
	@Override
	public boolean accept(V t) {
		return filter.matches(toText(t));
	}
	
	public abstract String toText(V subdued);
}
