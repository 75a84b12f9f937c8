/*
 * Logs each avatar click in the group bar. It then starts a new GroupContactAction for the
 * participant bound to that avatar.
 */
package com.app.ui;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.request.UserProfile;

final class ParticipantClickListener implements View.OnClickListener {
    final ParticipantsUpdater updater;
	final UserProfile participant;
	
	ParticipantClickListener(final ParticipantsUpdater updater, final UserProfile participant) {
		super();
		this.updater = updater;
	    this.participant = participant;
	}

	@Override
	public final void onClick(final View view) {
		AppLogger.logGestureEvent("Avatar Clicked", GroupSubtitleActionBar.class);
		// A fresh action per click keeps each run tied to the profile fixed when the avatar was
		// built.
		GroupContactAction action = new GroupContactAction(updater.owner, participant);
		
		action.start();
	}
}
