/*
 * Invalidates a GroupedList's values whenever any group source it is subscribed to changes.
 */
package com.calvilio.livelist;

final class GroupedListValueObserver implements
		com.app.observable.ChangeListener {
	final GroupedList owner;
	GroupedListValueObserver(GroupedList owner) {
		this.owner = owner;
	}
	@Override
	public final void onChanged() {
		owner.invalidateValues();
	}
}
