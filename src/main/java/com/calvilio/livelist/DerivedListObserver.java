/*
 * Turns each change notice into a notifyChanged call on the owning DerivedList.
 */
package com.calvilio.livelist;

final class DerivedListObserver implements
		com.app.observable.ChangeListener {
	final DerivedList owner;
	DerivedListObserver(DerivedList owner) {
		this.owner = owner;
	}
	@Override
	public final void onChanged() {
		owner.notifyChanged();
	}
}
