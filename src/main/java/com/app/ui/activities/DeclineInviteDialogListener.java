/*
 * Answers a received group invitation from the checkbox dialog, sends the response through the
 * session store as a GroupClient, then closes both the dialog and the invite screen.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.CheckboxDialog;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;

/**
 * Declines the group invitation; with the box ticked the inviter is told, otherwise it is only
 * ignored.
 */
final class DeclineInviteDialogListener implements View.OnClickListener {
	final ReceivedPendingGroupInviteActivity activity;
	final CheckboxDialog dialog;

	DeclineInviteDialogListener(ReceivedPendingGroupInviteActivity activity, CheckboxDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		AppLogger.logGestureEvent("decline dialog RightButton Clicked", ReceivedPendingGroupInviteActivity.class);
		((GroupClient) activity.appComponents.sessionStore).send(ActionFactory.inviteResponse(ReceivedPendingGroupInviteActivity.inviteId, dialog.isChecked() ? "Decline" : "Ignore"));
		dialog.dismiss();
		// The invite screen closes after the answer is sent.
		activity.finish();
	}
}
