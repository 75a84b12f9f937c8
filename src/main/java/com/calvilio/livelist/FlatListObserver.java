/*
 * Turns each loader change notice into a notifyChanged call on the owning FlatList.
 */
package com.calvilio.livelist;

final class FlatListObserver implements
		com.app.observable.ChangeListener {
	final FlatList owner;
	FlatListObserver(FlatList owner) {
		this.owner = owner;
	}
	@Override
	public void onChanged() {
		owner.notifyChanged();
	}
}
