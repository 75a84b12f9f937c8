/*
 * Holds the removed, added and changed items of a diff; the two-argument constructor leaves
 * removed null.
 */
package com.app.util;

import java.util.Collection;

public final class DiffResult<T> {
	public Collection<T> removed;
	public Collection<T> added;
	public Collection<T> changed;

	public DiffResult() {
	}

	public DiffResult(Collection<T> added,
			Collection<T> changed) {
		this.removed = null;
		this.added = added;
		this.changed = changed;
	}
}
