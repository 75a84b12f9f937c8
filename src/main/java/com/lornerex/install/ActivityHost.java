package com.lornerex.install;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Our own interface for the very few methods we need to use. */
interface ActivityHost {

	public FragmentManager getFragmentManager();

	/**
	 * ActivityHostAdapter returns null here unless the activity is a support FragmentActivity.
	 */
	public android.support.v4.app.FragmentManager getSupportFragmentManager();

	public PackageManager getPackageManager();
	
    /** Launch intent with a request code. */
	public void launchIntent(Intent intent);

}
