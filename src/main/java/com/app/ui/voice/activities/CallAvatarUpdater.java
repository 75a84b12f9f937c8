/*
 * Fills in the caller's avatar and display name from the user profile while the activity is
 * resumed, since the activity starts this task in onResume and stops it in onPause. Nothing
 * changes until the profile state is YES; the avatar falls back to a default image while its
 * drawable is not loaded, and the name is set either way.
 */
package com.app.ui.voice.activities;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemSource;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.app.util.TriState;

final class CallAvatarUpdater extends BackgroundTask {
	final IncomingCallActivity activity;

	CallAvatarUpdater(final IncomingCallActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}

	@Override
	protected final void refreshCallerView() {
		final UserProfile userProfile = activity.appService.getUserProfile(activity.userUri);
		if (userProfile.state != TriState.YES) {
			return;
		}
		final ItemSource<DrawableHolder> avatarItem = activity.appService.fetchContactConversation(userProfile);
		if (avatarItem.get().loaded) {
			activity.incomingBackground.setImageDrawable(avatarItem.get().drawable);
		} else {
			activity.incomingBackground.setImageResource(R.drawable.bbm_voice_default_avatar);
		}
		activity.displayNameView.setText(userProfile.displayName);
	}
}
