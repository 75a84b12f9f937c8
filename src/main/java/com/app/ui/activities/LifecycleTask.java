package com.app.ui.activities;

import com.app.Alaska;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;

/**
 * While the screen is resumed: reports the own code as displayed and (re)draws the barcode
 * whenever the shown PIN changes. onPause reports it hidden again.
 */
final class LifecycleTask extends BackgroundTask {
	final ShowBarCodeActivity activity;

	LifecycleTask(ShowBarCodeActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}

	@Override
	protected final void run() {
		activity.pinCode.get();
		if (activity.fromCapture || activity.userUri == null && activity.channelUri == null) {
			((GroupClient) Alaska.getConnectionHelper()).send(ActionFactory.createSetOnlineState(true));
		}
		BackgroundTask2.execute(activity.uiDispatcher);
	}
}
