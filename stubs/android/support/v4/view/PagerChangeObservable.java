// Part of the stand-in android.support.v4.view.af (renamed PagerAdapter): its observable field,
// which hands a change on to PagerAdapter.notifyDataSetChanged().
package android.support.v4.view;

import android.database.DataSetObservable;

final class PagerChangeObservable extends DataSetObservable {
	private final PagerAdapter adapter;

	PagerChangeObservable(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
		adapter.notifyDataSetChanged();
	}
}
