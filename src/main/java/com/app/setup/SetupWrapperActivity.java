/*
 * On every resume calls launchNext. When a result comes back for request code 0, it stores the
 * result code in LoginWrapperActivity.loginResultCode and then finishes without a closing
 * animation.
 */
package com.app.setup;

import android.content.Intent;

import com.app.AppLogger;

public class SetupWrapperActivity extends SetupBaseActivity
{
	@Override
	protected void onResume()
	{
		super.onResume();
		launchNext();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.logLifecycleEvent("onActivityResult", this.getClass());
		if ( requestCode==0 ) {
			LoginWrapperActivity.loginResultCode = resultCode;
			finish();
			overridePendingTransition(0, 0);
		}
	}

}
