/*
 * Marks a GroupedList's keys dirty on the first key change and also invalidates its values.
 */
package com.calvilio.livelist;

final class GroupedListKeyObserver implements
		com.app.observable.ChangeListener {
	final GroupedList owner;
	GroupedListKeyObserver(GroupedList owner) {
		this.owner = owner;
	}
	@Override
	public final void onChanged() {
		if (!owner.keysDirty) {
			owner.keysDirty = true;
			owner.invalidateValues();
		}
	}
}
