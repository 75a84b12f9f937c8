package com.calvilio.ui.messages;

import android.app.Activity;
import android.view.View;

import com.app.AppLogger;
import com.calvilio.invite.InviteManager;
import com.google.common.base.Optional;

/**
 * Created only for incoming cards whose pin passes InviteManager.isHexId, holding the value
 * showContactCard checked.
 */
final class ContactPinClickListener implements View.OnClickListener {
	final MediaMessagePresenter owner;
	private final Optional contact;

	ContactPinClickListener(MediaMessagePresenter presenter, Optional<String> contact) {
		owner = presenter;
		this.contact = contact;
	}

	@Override
	public final void onClick(View v) {
		AppLogger.logGestureEvent("ContactPin Clicked", MediaMessagePresenter.class);
		// The presenter's context must be an Activity, or this cast throws ClassCastException.
		InviteManager.startInviteFlow((Activity) owner.context, (String) contact.get());
	}
}
