/*
 * Confirm button of the security question dialog. It sends a contact invitation accept with the
 * typed answer, then dismisses the dialog and closes the invite screen.
 */
package com.app.ui.activities;

import android.view.View;

import com.calvilio.request.ChatDataService;
import com.calvilio.request.RequestFactory;
import com.app.ui.dialogs.InputDialog;

/**
 * Accepts the invitation with the answer typed into the security question dialog.
 */
final class SecurityAnswerListener implements View.OnClickListener {
	final ReceivedPendingInviteActivity activity;
	final InputDialog dialog;

	SecurityAnswerListener(ReceivedPendingInviteActivity activity, InputDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		((ChatDataService) activity.dataStore).send(RequestFactory.createContactInvitationAccept(activity.pendingContactId).withSecurityAnswer(dialog.getText()));
		dialog.dismiss();
		activity.finish();
	}
}
