// Stand-in for the support library's PagerAdapter under its renamed name
// android.support.v4.view.af; bridges the real PagerAdapter methods to the renamed ones.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

public abstract class af extends PagerAdapter {
	/** notifyChanged() tells the pager that the pages changed */
	public final DataSetObservable a = new PagerChangeObservable(this);

	/** getCount() */
	public abstract int a();

	/** instantiateItem(ViewGroup, int) */
	public abstract Object a(ViewGroup container, int position);

	/** destroyItem(ViewGroup, int, Object) */
	public abstract void a(ViewGroup container, Object object);

	/** isViewFromObject(View, Object) */
	public abstract boolean a(View view, Object object);

	@Override
	public final int getCount() {
		return a();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		return a(container, position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		a(container, object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return a(view, object);
	}
}
