// Stand-in for the analytics tracker SDK's singleton under its renamed name
// com.google.analytics.tracking.android.p; holds its context and sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public class p {
	/** the single instance */
	public static p a;

	final Context context;

	public p(Context context) {
		this.context = context.getApplicationContext();
	}
}
