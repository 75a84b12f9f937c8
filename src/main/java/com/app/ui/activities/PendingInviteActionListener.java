/*
 * Routes the received invite footer actions to the invite screen's static helpers: item 0 accepts
 * right away, item 1 opens the ignore dialog.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

/**
 * Footer of the received invite screen: 0 accepts, 1 offers ignoring.
 */
final class PendingInviteActionListener extends SelectionCallbacks {
	final ReceivedPendingInviteActivity activity;

	PendingInviteActionListener(ReceivedPendingInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelected(int item) {
		switch (item) {
			case 0:
				ReceivedPendingInviteActivity.acceptInvite(activity);
				break;
			case 1:
				ReceivedPendingInviteActivity.showIgnoreDialog(activity);
				break;
			// Any other item is ignored.
			default:
				break;
		}
	}
}
