package com.calvilio.ui.messages;

import android.view.View;

import com.app.AppLogger;

/**
 * The accept button sends the current message to transferAction.onItemAdded.
 */
final class AcceptClickListener2 implements View.OnClickListener {
	final MediaMessagePresenter owner;

	AcceptClickListener2(MediaMessagePresenter presenter) {
		owner = presenter;
	}

	@Override
	public final void onClick(View v) {
		AppLogger.logGestureEvent("Accept Clicked", MediaMessagePresenter.class);
		owner.transferAction.onItemAdded(owner.message);
	}
}
