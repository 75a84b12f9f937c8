package com.calvilio.ui.messages;

import android.view.View;

import com.app.AppLogger;

/**
 * The decline button sends the current message to transferAction.onItemRemoved.
 */
final class DeclineClickListener implements View.OnClickListener {
	final MediaMessagePresenter owner;

	DeclineClickListener(MediaMessagePresenter presenter) {
		owner = presenter;
	}

	@Override
	public final void onClick(View v) {
		AppLogger.logGestureEvent("Decline Clicked", MediaMessagePresenter.class);
		owner.transferAction.onItemRemoved(owner.message);
	}
}
