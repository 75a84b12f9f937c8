/*
 * Click handler for the confirm button of a comment-deletion dialog: it dismisses the dialog, then
 * sends a delete request to the user profile manager, built from the channel URI and post key and
 * narrowed to the comment key given at construction.
 */
package com.app.util;

import android.content.Context;
import android.view.View;

import com.app.Alaska;
import com.app.ui.dialogs.ConfirmDialog;
import com.calvilio.request.RequestChannelCommentDeleteRequest;
import com.calvilio.request.UserProfileManagerImpl;

/** Confirms deleting a comment: closes the dialog and asks the core to delete the comment. */
final class DeleteCommentClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	final String channelUri;
	final String postKey;
	final String commentKey;
	final Context context;

	DeleteCommentClickListener(ConfirmDialog dialog, String channelUri, String postKey, String commentKey, Context context) {
		this.dialog = dialog;
		this.channelUri = channelUri;
		this.postKey = postKey;
		this.commentKey = commentKey;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// The dialog closes first, so it is gone even if building or sending the request throws;
		// the manager is cast to its implementation class because deleteRequest is called on that
		// type.
		dialog.dismiss();
		((UserProfileManagerImpl) Alaska.getUserProfileManager()).deleteRequest(
				new RequestChannelCommentDeleteRequest(channelUri, postKey).withCommentId(commentKey));
	}
}
