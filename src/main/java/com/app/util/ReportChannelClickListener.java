/*
 * Runs when the user confirms a channel report. It closes the dialog first, then passes a
 * FlagChannelRequest for the channel URI to deleteRequest. The cast throws ClassCastException for
 * any other manager type.
 */
package com.app.util;

import android.view.View;

import com.app.Alaska;
import com.app.ui.dialogs.ConfirmDialog;
import com.calvilio.request.FlagChannelRequest;
import com.calvilio.request.UserProfileManagerImpl;

/** Confirms reporting a channel: closes the dialog and flags the channel. */
final class ReportChannelClickListener implements View.OnClickListener {
	final String channelUri;
	final ConfirmDialog dialog;

	ReportChannelClickListener(String channelUri, ConfirmDialog dialog) {
		this.channelUri = channelUri;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		((UserProfileManagerImpl) Alaska.getUserProfileManager()).deleteRequest(new FlagChannelRequest(channelUri));
	}
}
