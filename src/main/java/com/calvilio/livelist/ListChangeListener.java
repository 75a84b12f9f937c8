/*
 * Receives a list's old and new items; the old may be null.
 */
package com.calvilio.livelist;

import java.util.Collection;

public interface ListChangeListener<T> {
	public void onListChanged(Collection<T> oldValues, Collection<T> newValues);
}
