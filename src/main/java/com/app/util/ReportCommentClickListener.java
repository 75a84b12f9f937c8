package com.app.util;

import android.view.View;

import com.app.Alaska;
import com.app.ui.dialogs.ConfirmDialog;
import com.calvilio.request.FlagChannelPostCommentRequest;
import com.calvilio.request.UserProfileManagerImpl;

/**
 * Confirms reporting a comment: closes the dialog and flags the comment. The keys come in the
 * order of ChannelUtils.reportComment: channel, comment, post.
 */
final class ReportCommentClickListener implements View.OnClickListener {
	final String channelUri;
	final String commentId;
	final String postId;
	final ConfirmDialog dialog;

	ReportCommentClickListener(String channelUri, String commentId, String postId, ConfirmDialog dialog) {
		this.channelUri = channelUri;
		this.commentId = commentId;
		this.postId = postId;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		((UserProfileManagerImpl) Alaska.getUserProfileManager()).deleteRequest(
				new FlagChannelPostCommentRequest(channelUri, commentId, postId));
	}
}
