/*
 * Click handler for a confirm dialog. Each click first closes the dialog. It then builds a
 * ChannelBlockUserRequest from the always-true flag, the details' uri, the comment's key and the
 * conversation id, and passes that request to the profile manager's deleteRequest.
 */
package com.app.util;

import android.view.View;

import com.app.Alaska;
import com.calvilio.request.ChannelBlockUserRequest;
import com.calvilio.request.ChannelComment;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.UserProfileManagerImpl;
import com.app.ui.dialogs.ConfirmDialog;

final class ConfirmClickListener implements View.OnClickListener {

	final String conversationId;
	final ConfirmDialog dialog;
	final ChannelDetails codeSource;
	final ChannelComment userSource;
	/**
	 * Set to true in the only constructor and never changed afterwards.
	 */
	final boolean enabled;
	
	ConfirmClickListener(ConfirmDialog dialog, ChannelDetails emailSource, ChannelComment userSource, String id) {
		this.dialog = dialog;
		this.enabled = true;
		this.codeSource = emailSource;
		this.userSource = userSource;
		this.conversationId = id;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		((UserProfileManagerImpl) Alaska.getUserProfileManager()).deleteRequest(
					new ChannelBlockUserRequest(enabled, codeSource.uri, userSource.getKey(),
					conversationId));
	}
	
}
