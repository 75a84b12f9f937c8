// Stand-in for the support library's ViewPager.OnPageChangeListener under its renamed name
// android.support.v4.view.bu; bridges the real callbacks to the renamed ones.
package android.support.v4.view;

public interface bu extends ViewPager.OnPageChangeListener {
	/** onPageSelected(int) */
	void a(int position);

	/** onPageScrolled(int, float, int) */
	void a(int position, float positionOffset);

	/** onPageScrollStateChanged(int) */
	void b(int state);

	@Override
	default void onPageSelected(int position) {
		a(position);
	}

	@Override
	default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		a(position, positionOffset);
	}

	@Override
	default void onPageScrollStateChanged(int state) {
		b(state);
	}
}
