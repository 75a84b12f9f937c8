package com.app.ui.activities;

import android.app.Activity;

/**
 * Screen tied to one group; groupUri comes from GroupActivityBase.
 */
public abstract class BaseActivity2 extends GroupActivityBase {

	/** Cleared by the list screens, whose header bar carries the title. */
	boolean hideTitle;

	public BaseActivity2() { }

	public BaseActivity2(Class<? extends Activity> activityClass) {
		super(activityClass);
	}

	/** Group screens add their lifecycle hook under this name. */
	protected final void addHook(ActivityListener hook) {
		addListener(hook);
	}
}
