package com.calvilio.ui.messages;

import android.view.View;

import com.app.AppLogger;

/**
 * The cancel button sends the current message to transferAction.onItemUpdated.
 */
final class CancelClickListener implements View.OnClickListener {
	final MediaMessagePresenter owner;

	CancelClickListener(MediaMessagePresenter presenter) {
		owner = presenter;
	}

	@Override
	public final void onClick(View v) {
		AppLogger.logGestureEvent("Cancel Clicked", MediaMessagePresenter.class);
		owner.transferAction.onItemUpdated(owner.message);
	}
}
