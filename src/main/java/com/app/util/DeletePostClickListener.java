/*
 * Click handler for the confirm button of a post-deletion dialog: it dismisses the dialog, then
 * sends a delete request for the post, keyed by the channel URI and post key, to the user profile
 * manager cast to its implementation class.
 */
package com.app.util;

import android.content.Context;
import android.view.View;

import com.app.Alaska;
import com.app.ui.dialogs.ConfirmDialog;
import com.calvilio.request.RequestChannelPostDeleteRequest;
import com.calvilio.request.UserProfileManagerImpl;

/** Confirms deleting a channel post: closes the dialog and asks the core to delete the post. */
final class DeletePostClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	final String channelUri;
	final String postKey;
	final Context context;

	DeletePostClickListener(ConfirmDialog dialog, String channelUri, String postKey, Context context) {
		this.dialog = dialog;
		this.channelUri = channelUri;
		this.postKey = postKey;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// Dismissing comes before the request, so the dialog closes even if sending the request
		// throws.
		dialog.dismiss();
		((UserProfileManagerImpl) Alaska.getUserProfileManager()).deleteRequest(
				new RequestChannelPostDeleteRequest(channelUri, postKey));
	}
}
