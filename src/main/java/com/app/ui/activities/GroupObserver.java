package com.app.ui.activities;

import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;

/**
 * Draws the group's barcode when the core answers the barcode request for this group, and asks
 * again after the core restarted.
 */
final class GroupObserver implements MessageListener {
	final ShowGroupBarCodeActivity activity;

	GroupObserver(ShowGroupBarCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message message) {
		if (message.getType().equals("groupQRCode")
				&& activity.getGroupUri().equals(message.getData().optString("groupUri"))) {
			ShowGroupBarCodeActivity.renderQrCode(activity, message.getData().optString("qrcode"));
		}
	}

	@Override
	public void onReset() {
		((GroupClient) activity.accountService).send(ActionFactory.createGroupSubscribe(activity.getGroupUri()));
	}
}
