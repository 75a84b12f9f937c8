// Stand-in for the SlidingMenu library's activity helper: owns the activity's SlidingMenu. The
// renamed and the plain generation of the library name its menu field differently, so it is held
// under both names.
package com.slidingmenu.lib.a;

import android.app.Activity;

import com.slidingmenu.lib.SlidingMenu;

public final class SlidingActivityHelper {
	public final SlidingMenu b;
	public final SlidingMenu slidingMenu;

	SlidingActivityHelper(Activity activity) {
		b = new SlidingMenu(activity);
		slidingMenu = b;
	}
}
