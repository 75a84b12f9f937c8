/*
 * Callback for retrying a failed channel, subscribed under the remove request's cookie. On error
 * it deletes the copied photo; once the failed channel is removed, it passes the prepared create
 * request to the session data store.
 */
package com.calvilio.ui.channels;

import com.app.Alaska;
import com.calvilio.request.ChannelCreateRequest;
import com.app.request.ChannelDataService;
import com.app.ui.callback.ChannelActionCallback;

import java.io.File;

final class ChannelUploadTask extends ChannelActionCallback {
	final MyChannelsFragment fragment;
	final ChannelCreateRequest request;
	final String photoPath;

	ChannelUploadTask(MyChannelsFragment myChannelsFragment,
			ChannelCreateRequest createRequest, String path) {
		this.fragment = myChannelsFragment;
		this.request = createRequest;
		this.photoPath = path;
	}

	@Override
	public void onError(int errorCode) {
		new File(this.photoPath).delete();
	}

	@Override
	public void onRemoved() {
		((ChannelDataService) Alaska.getSessionStore().dataStore)
				.deleteRequest(this.request);
	}
}
