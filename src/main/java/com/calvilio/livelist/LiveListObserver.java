/*
 * Makes every change of a LiveList's source reload the list through refresh.
 */
package com.calvilio.livelist;

final class LiveListObserver implements
		com.app.observable.ChangeListener {
	final LiveList owner;
	LiveListObserver(LiveList owner) {
		this.owner = owner;
	}
	@Override
	public void onChanged() {
		owner.refresh();
	}
}
