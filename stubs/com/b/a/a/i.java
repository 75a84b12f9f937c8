// Stand-in for the cloud file-chooser SDK's chooser under its renamed name com.b.a.a.i; hands on
// to the SDK's own com.lornerex.install.ChooserLauncher, which starts the chooser with request
// code 8.
package com.b.a.a;

import android.app.Activity;

import com.lornerex.install.ChooserLauncher;

public class i {
	private final String appKey;
	private l resultType = l.PREVIEW_LINK;

	public i(String appKey) {
		this.appKey = appKey;
	}

	/** forResultType(l) */
	public i a(l type) {
		resultType = type;
		return this;
	}

	/** launch(Activity) */
	public void a(Activity activity) {
		new ChooserLauncher(appKey, resultType.name()).launch(activity);
	}
}
