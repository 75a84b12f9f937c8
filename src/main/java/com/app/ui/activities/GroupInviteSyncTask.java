/*
 * Fills the pending-invite screen from the stored invitation whose id is held in the activity's
 * static inviteId.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.util.TimeUtils;
import com.app.util.TriState;
import com.calvilio.group.GroupInvitation;

/**
 * Shows the received group invitation: the group, who sent it, the message and when.
 */
final class GroupInviteSyncTask extends BackgroundTask {
	final ReceivedPendingGroupInviteActivity activity;

	GroupInviteSyncTask(ReceivedPendingGroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void doInBackground() {
		GroupInvitation invitation = activity.appComponents.sessionStore.getInvitation(ReceivedPendingGroupInviteActivity.inviteId);
		// Stops when the invitation is not known to exist (any TriState other than YES) or when
		// nameView is still null, leaving the views as they are.
		if (invitation.exists != TriState.YES || activity.nameView == null) {
			return;
		}
		activity.titleView.setText(invitation.groupName);
		activity.nameView.setText(invitation.inviterName);
		activity.messageView.setText(invitation.message);
		// The timestamp is multiplied by 1000L, a long, so the product cannot overflow an int; for
		// example 1700 becomes 1700000.
		activity.dateView.setText(TimeUtils.formatDateTime(activity, invitation.timestamp * 1000L));
		activity.avatarView.setImageResource(R.drawable.default_avatar);
	}
}
