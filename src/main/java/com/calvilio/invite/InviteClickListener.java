/*
 * Click handler for the invite button: it logs the gesture under InvitesFragment, then casts the
 * fragment's activity to MainActivity and asks it to show the invite menu.
 */
package com.calvilio.invite;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.activities.MainActivity;

final class InviteClickListener implements View.OnClickListener {
	final InvitesFragment fragment;
	
	InviteClickListener(InvitesFragment invitesFragment) {
		fragment = invitesFragment;
	}

	@Override
	public final void onClick(View view) {
		AppLogger.logGestureEvent("invite button onClick", InvitesFragment.class);
		((MainActivity) fragment.getActivity()).showInviteMenu();
	}
}
