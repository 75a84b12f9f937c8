/*
 * Handles the confirm button of a checkbox dialog about a pending invitation. It sends a delete
 * request for that invitation along with the checkbox state, then dismisses the dialog and closes
 * the activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.calvilio.request.ChatDataService;
import com.calvilio.request.RequestFactory;
import com.app.ui.dialogs.CheckboxDialog;

/**
 * Declines the invitation; a ticked checkbox also blocks further invitations from the sender.
 */
final class IgnoreInviteListener implements View.OnClickListener {
	final ReceivedPendingInviteActivity activity;
	final CheckboxDialog dialog;

	IgnoreInviteListener(ReceivedPendingInviteActivity activity, CheckboxDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		((ChatDataService) activity.dataStore).send(RequestFactory.createContactInvitationDelete(activity.pendingContactId, dialog.isChecked(), true));
		dialog.dismiss();
		activity.finish();
	}
}
